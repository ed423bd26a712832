/*
 * GETs friends, parses the "users" array with BlockedUsersTask.users and saves the records to
 * MessageCache with the last flag set to true (the blacklist task passes all false). It reports
 * code 0 with no payload.
 */
package sdk.im.android.client.task;

import com.google.gson.JsonObject;

import app.cache.store.MessageCache;
import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import sdk.im.android.common.ResultCallback;

public class ModifyUserTask extends AnsweringTask {
    public ModifyUserTask(ResultCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        return send("GET", "friends", null);
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        // A response without "users" throws here, before the callback is reached.
        MessageCache.getInstance().saveAll(BlockedUsersTask.users(JsonUtil.fromJson(body, JsonObject.class)), false,
                false, false, true);
        MessageHelper.dispatchCallback(callback, 0, "friends");
    }
}
