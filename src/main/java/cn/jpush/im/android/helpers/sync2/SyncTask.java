package cn.jpush.im.android.helpers.sync2;

import sdk.im.android.common.ResultCallback;
import sdk.im.core.internal.storage.ReceivedMessageCache;
import app.proto.metrics.Sample;
import app.request.MessageHelper;

import java.util.List;

public abstract class SyncTask {

    /**
     * 待处理的sample集合
     */
    List<Sample> items;

    SyncTask(List<Sample> items) {
        this.items = items;
    }

    public abstract void run();

    public abstract void execute(ResultCallback callback);

    /**
     * 处理本批sample并回调client
     */
    public final void complete(ResultCallback callback, int code, String message) {
        ReceivedMessageCache.getInstance().removeEntries(0L, items);

        // 回调client
        MessageHelper.dispatchCallback(callback, code, message);
    }
}
