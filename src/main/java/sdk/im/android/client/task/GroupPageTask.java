/*
 * Fetches one page of groups for an app key. It GETs groups/{appKey}/{start}/{count}, parses the
 * JSON array as ConversationManager objects and delivers them as a GroupBase list.
 */
package sdk.im.android.client.task;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.chat.store.ConversationManager;
import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import chat.api.callback.ValueCallback;
import sdk.im.android.client.api.model.GroupBase;

public class GroupPageTask extends AnsweringTask {
    final String appKey;
    final int start;
    final int count;

    public GroupPageTask(String appKey, int start, int count, ValueCallback<List<GroupBase>> callback, boolean sync) {
        super(callback, sync);
        this.appKey = appKey;
        this.start = start;
        this.count = count;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        // For appKey "k", start 20 and count 10, the path is "groups/k/20/10". The values are
        // concatenated without encoding.
        return send("GET", "groups/" + appKey + "/" + start + "/" + count, null);
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        // The anonymous TypeToken subclass keeps the generic list type so Gson can build the
        // elements.
        List<ConversationManager> groups = JsonUtil.fromJson(body, new TypeToken<List<ConversationManager>>() { });
        MessageHelper.dispatchCallback(callback, 0, "ok", new ArrayList<GroupBase>(groups));
    }
}
