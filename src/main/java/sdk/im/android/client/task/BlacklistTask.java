/*
 * Adds usernames to the blacklist or removes them, chosen by add: POST to add, DELETE to remove,
 * both with a JSON body of appKey and usernames. It always runs with sync set to true.
 */
package sdk.im.android.client.task;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.List;

import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import sdk.im.android.common.ResultCallback;

public abstract class BlacklistTask extends AnsweringTask {
    final List<String> usernames;
    final String appKey;
    final boolean add;

    protected BlacklistTask(List<String> usernames, String appKey, boolean add, ResultCallback callback) {
        super(callback, true);
        this.usernames = usernames;
        this.appKey = appKey;
        this.add = add;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        JsonObject change = new JsonObject();
        // A null or empty appKey is sent as "", so the property is always present.
        change.addProperty("appKey", TextUtils.isEmpty(appKey) ? "" : appKey);
        change.add("usernames", JsonUtil.toJsonTree(usernames));
        return send(add ? "POST" : "DELETE", "blacklist", change.toString());
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        // The success message follows the same add flag as the HTTP method.
        MessageHelper.dispatchCallback(callback, 0, add ? "blocked" : "unblocked");
    }
}
