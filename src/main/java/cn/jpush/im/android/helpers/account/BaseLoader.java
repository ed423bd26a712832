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

/**
 * Pulls what the server kept for the signed-in user while it was offline (messages, receipts), one reply page at a
 * time, then applies it per conversation. The code that receives the replies calls start() and then onResponse()
 * for each page.
 */
public abstract class BaseLoader {

    private static final String TAG = BaseLoader.class.getSimpleName();

    /**
     * Told when the work for one conversation is finished (0 = done, -100 = nothing was fetched, else an error code).
     */
    interface LoginCallback {

        void onFinished(int status);

        void reset();
    }

    /** the user the pull is for */
    long userId;

    /** the cursor of the pull: the id of the last entry received */
    long maxId;

    /** the reply bodies of the pull, by the cursor they were asked with */
    final Map<Long, Object> results = new LinkedHashMap<Long, Object>();

    /** conversations whose work is finished */
    final AtomicInteger completedCount = new AtomicInteger();

    /** conversations whose messages are still to come */
    final AtomicInteger pendingCount = new AtomicInteger();

    final LoginCallback loginCallback = new SyncCounterCallback(this);

    ResultCallback resultCallback;

    final ConversationSyncListener syncListener;

    private int received;

    BaseLoader(ConversationSyncListener syncListener) {
        this.syncListener = syncListener;
    }

    /**
     * Starts a pull for the signed-in user; the callback is told when every conversation of it was applied.
     */
    public final synchronized void start(ResultCallback callback) {
        reset();
        userId = AppConfig.getUserId();
        resultCallback = callback;
    }

    /**
     * Takes one reply page of the pull. Returns the cursor to ask the next page with, or 0 when the pull is complete:
     * the pages were then applied and the sync time saved.
     */
    public final synchronized long onResponse(ProtoResponse page, long serverTime) {
        long cursor = maxId;
        results.put(cursor, page.getBody());
        received += getRecordCount(page);
        long next = updateMaxId(page);
        if (received < getListSize(page) && next != cursor) {
            return next;
        }
        Logger.debug(TAG, "sync complete: " + received + " entries, " + results.size() + " pages");
        applySyncResult(resultCallback);
        handleResult(serverTime);
        return 0;
    }

    void applySyncResult(ResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * Sets the number of conversations the pull has to apply; a pull with none is complete at once.
     */
    final void initTaskCount(int count) {
        pendingCount.set(count);
        loginCallback.reset();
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

    /** the number of entries of the whole pull */
    abstract int getListSize(ProtoResponse page);

    /** the number of entries in this page */
    abstract int getRecordCount(ProtoResponse page);

    /** takes the cursor of the page and returns it */
    abstract long updateMaxId(ProtoResponse page);

    /** saves the time the pull is complete up to */
    abstract void handleResult(long serverTime);
}
