package app.im.sdk.core.loader;

import java.util.Map;

import app.cache.loader.SyncTask;
import app.notify.net.HttpResult;

/** Fetches the groups of the given ids for a user and fills in the items of the map. */
public class BatchLoader extends SyncTask {
    /** Told when the items are filled in. */
    public interface Callback {
        void onComplete(int code, String message, Map<Long, LoadItem> items);
    }

    final long userId;
    final Map<Long, LoadItem> items;
    final Callback listener;

    public BatchLoader(long userId, Map<Long, LoadItem> items, Callback listener, boolean sync) {
        super(null, sync);
        this.userId = userId;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        throw new UnsupportedOperationException("fetches groups' details from the server by their ids");
    }
}
