/*
 * Base for actions that need display names for the sample's id list. execute requests them through
 * Notifier, and ListResultCallback passes a successful list to handleList. Duplicates are detected
 * in ReceivedMessageCache under the sample's duration and start time, and saveRecord stores the
 * total under that same pair.
 */
package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;
import app.request.Notifier;
import sdk.im.core.internal.storage.ReceivedMessageCache;

import java.util.List;

public abstract class ListAction extends BaseAction {

    @Override
    protected final boolean hasRecord() {
        return ReceivedMessageCache.getInstance().contains(sample.getDuration(), sample.getStartTime());
    }

    @Override
    protected final void saveRecord() {
        ReceivedMessageCache.getInstance().put(sample.getDuration(), sample.getStartTime(), sample.getTotal());
    }

    @Override
    protected final void execute() {
        Notifier.fetchList(sample.getSampleIdsList(), new ListResultCallback(this));
    }

    protected abstract void handleList(List<String> successList);

    ListAction(Sample rawMetric) {
        super(rawMetric);
    }

    /**
     * Log tag used by ListResultCallback for both of its log lines.
     */
    static final String emptyString = "".intern();
}
