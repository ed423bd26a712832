package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;
import app.request.Notifier;
import im.sdk.client.core.store.RecordCache;

import java.util.List;

public abstract class ListAction extends BaseAction {

    @Override
    protected final boolean hasRecord() {
        return RecordCache.getInstance().contains(sample.getDuration(), sample.getStartTime());
    }

    @Override
    protected final void saveRecord() {
        RecordCache.getInstance().put(sample.getDuration(), sample.getStartTime(), sample.getTotal());
    }

    @Override
    protected final void execute() {
        Notifier.fetchList(sample.getSampleIdsList(), new ListResultCallback(this));
    }

    protected abstract void handleList(List<String> successList);

    ListAction(Sample rawMetric) {
        super(rawMetric);
    }

    static final String emptyString = "".intern();
}
