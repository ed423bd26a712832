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

/** Fetches the signed-in user's blacklist: the users are kept in the local user cache and answered. */
public class BlockedUsersTask extends AnsweringTask {
    public BlockedUsersTask(GetUserInfoListCallback callback, boolean sync) {
        super(callback, sync);
    }

    /** The profiles of an answer {"users": [profile]}. */
    static List<DownloadRecord> users(String body) {
        List<DownloadRecord> users = new ArrayList<>();
        for (JsonElement user : JsonUtil.fromJson(body, JsonObject.class).getAsJsonArray("users")) {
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
        List<DownloadRecord> users = users(body);
        MessageCache.getInstance().saveAll(users, false, false, false, false);
        MessageHelper.dispatchCallback(callback, 0, "blacklist", new ArrayList<GroupInfo>(users));
    }
}
