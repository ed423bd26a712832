/*
 * Base for paged sync loaders. Each server page is stored under the cursor it was fetched with,
 * record counts accumulate, and the loader decides whether to ask for the next page or finish.
 * Subclasses supply the list size, per-page counts, cursor advance and final handling. Callers
 * must call start before feeding pages to onResponse, and initTaskCount arms the task counters.
 */
package cn.jpush.im.android.helpers.account;

import sdk.im.android.client.AppConfig;
import sdk.im.android.common.ResultCallback;
import sdk.im.client.core.loader.ConversationSyncListener;
import sdk.im.client.core.proto.metrics.packet.response.ProtoResponse;
import app.request.Logger;
import app.request.MessageHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseLoader {

    private static final String TAG = BaseLoader.class.getSimpleName();

    interface LoginCallback {

        void onFinished(int status);

        void reset();
    }

    long userId;

    long maxId;

    /**
     * Page bodies keyed by the cursor used to fetch them, kept in arrival order.
     */
    final Map<Long, Object> results = new LinkedHashMap<Long, Object>();

    final AtomicInteger completedCount = new AtomicInteger();

    final AtomicInteger pendingCount = new AtomicInteger();

    final LoginCallback loginCallback = new SyncCounterCallback(this);

    ResultCallback resultCallback;

    final ConversationSyncListener syncListener;

    private int received;

    BaseLoader(ConversationSyncListener syncListener) {
        this.syncListener = syncListener;
    }

    /**
     * Resets all progress first, so calling start again discards the pages of an unfinished run.
     */
    public final synchronized void start(ResultCallback callback) {
        reset();
        userId = AppConfig.getUserId();
        resultCallback = callback;
    }

    /**
     * Returns the next cursor to fetch, or 0 when done. The first page is stored under cursor 0.
     * With a list size of 50 and pages of 20, the first two calls return new cursors (20, then 40
     * received), and the third reaches 50 and finishes.
     */
    public final synchronized long onResponse(ProtoResponse page, long serverTime) {
        long cursor = maxId;
        results.put(cursor, page.getBody());
        received += getRecordCount(page);
        long next = updateMaxId(page);
        // Stopping when the cursor did not move prevents refetching the same page forever, even if
        // fewer records than announced arrived.
        if (received < getListSize(page) && next != cursor) {
            return next;
        }
        Logger.debug(TAG, "sync complete: " + received + " entries, " + results.size() + " pages");
        applySyncResult(resultCallback);
        handleResult(serverTime);
        return 0;
    }

    /**
     * The default only re-stores the callback; subclasses may override it to report results.
     */
    void applySyncResult(ResultCallback callback) {
        resultCallback = callback;
    }

    final void initTaskCount(int count) {
        pendingCount.set(count);
        loginCallback.reset();
        // With zero tasks nothing will report back, so the result is dispatched at once with code
        // 0.
        if (0 == count) {
            MessageHelper.dispatchCallback(resultCallback, 0, "nothing to sync");
        }
    }

    void reset() {
        maxId = 0L;
        received = 0;
        results.clear();
        completedCount.set(0);
        pendingCount.set(0);
        loginCallback.reset();
        resultCallback = null;
    }

    abstract int taskCount();

    abstract int getListSize(ProtoResponse page);

    abstract int getRecordCount(ProtoResponse page);

    abstract long updateMaxId(ProtoResponse page);

    abstract void handleResult(long serverTime);
}
