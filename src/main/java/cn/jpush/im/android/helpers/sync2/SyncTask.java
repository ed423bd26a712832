package cn.jpush.im.android.helpers.sync2;

import api.ResultCallback;
import app.cache.store.SampleStore;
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
    public final void notifyFailure(ResultCallback callback, int condition, String error) {
        SampleStore.getInstance().removeEntries(0L, items);

        // 回调client
        MessageHelper.dispatchCallback(callback, condition, error);
    }
}
