package sdk.im.android.client.task;

import java.util.List;

import app.cache.loader.SyncTask;
import app.notify.net.HttpResult;
import chat.api.callback.ValueCallback;
import sdk.im.android.client.api.model.GroupBase;

/** Fetches one page of the groups of an app key. */
public class GroupPageTask extends SyncTask {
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
        throw new UnsupportedOperationException("fetches a page of groups from the server");
    }
}
