/*
 * Fetches the blacklist with a GET, maps the "users" array to DownloadRecord objects, saves them
 * to MessageCache and passes them to the callback. The static users parser is also reused by
 * ModifyUserTask for the friends response.
 */
package sdk.im.android.client.task;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.cache.store.MessageCache;
import app.chat.store.DownloadRecord;
import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;

public class BlockedUsersTask extends AnsweringTask {
    public BlockedUsersTask(GetUserInfoListCallback callback, boolean sync) {
        super(callback, sync);
    }

    /**
     * Expects an object with a "users" array. An empty array gives an empty list. A missing key
     * makes getAsJsonArray return null, and the loop then throws a NullPointerException.
     */
    public static List<DownloadRecord> users(JsonObject answer) {
        List<DownloadRecord> users = new ArrayList<>();
        for (JsonElement user : answer.getAsJsonArray("users")) {
            users.add(JsonUtil.fromJsonTree(user, DownloadRecord.class));
        }
        return users;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        return send("GET", "blacklist", null);
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        List<DownloadRecord> users = users(JsonUtil.fromJson(body, JsonObject.class));
        // ModifyUserTask calls the same saveAll with true as the last flag; here all four flags
        // are false.
        MessageCache.getInstance().saveAll(users, false, false, false, false);
        // Copies into a GroupInfo-typed list for the callback, which GetUserInfoListCallback casts
        // back to List<GroupInfo>.
        MessageHelper.dispatchCallback(callback, 0, "blacklist", new ArrayList<GroupInfo>(users));
    }
}
