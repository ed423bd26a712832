/*
 * GETs users/{userId}/groups, parses the JSON array of longs, caches it in IdListStore under the
 * requested userId and delivers it. IdListStore.loadIds reads by the current AppConfig user, so
 * later lookups find these ids only when the two ids match.
 */
package sdk.im.android.client.task;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import sdk.im.android.client.api.callback.IdListCallback;
import sdk.im.android.client.storage.IdListStore;

public class IdListTask extends AnsweringTask {
    final long userId;

    public IdListTask(long userId, IdListCallback callback, boolean sync) {
        super(callback, sync);
        this.userId = userId;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        return send("GET", "users/" + userId + "/groups", null);
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        List<Long> ids = JsonUtil.fromJson(body, new TypeToken<List<Long>>() { });
        // Stored before the callback, so a callback that reads IdListStore already sees the new
        // list.
        IdListStore.storeIds(userId, ids);
        MessageHelper.dispatchCallback(callback, 0, "ok", ids);
    }
}
