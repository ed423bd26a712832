/*
 * Fetches profiles for a list of ids in one POST and returns them as GroupInfo objects through a
 * list callback. runRequest returns any non-null result from the inherited check, and otherwise
 * sends the ids as a JSON body. onSuccess decodes the returned array and dispatches it with code
 * 0.
 */
package app.cache.loader;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.chat.store.DownloadRecord;
import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.android.client.task.AnsweringTask;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;

final class PageList extends AnsweringTask {
    enum QueryType {
        BY_ID
    }

    final List<Long> ids;

    PageList(List<Long> ids, QueryType queryType, GetUserInfoListCallback callback, boolean sync) {
        super(callback, sync);
        this.ids = ids;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        JsonObject request = new JsonObject();
        // Body shape: {"userIds":[1,2,3]} for ids 1, 2 and 3.
        request.add("userIds", JsonUtil.toJsonTree(ids));
        return send("POST", "groups/profiles", request.toString());
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        // The anonymous TypeToken keeps the generic element type, so each array item decodes as a
        // DownloadRecord rather than a raw map.
        List<DownloadRecord> users = JsonUtil.fromJson(body, new TypeToken<List<DownloadRecord>>() { });
        MessageHelper.dispatchCallback(callback, 0, "ok", new ArrayList<GroupInfo>(users));
    }
}
