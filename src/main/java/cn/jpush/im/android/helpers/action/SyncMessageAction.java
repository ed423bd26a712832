/*
 * Applies a nickname carried in the sample's label and announces it. handleList ignores the
 * fetched names and parses the label as UTF-8 through NameUtil. It then posts a single-item
 * GroupSyncEvent keyed by the sample's duration, the same value passed to GroupCache.
 */
package cn.jpush.im.android.helpers.action;

import im.sdk.client.core.api.event.GroupSyncEvent;
import sdk.im.android.client.event.EventBus;
import app.proto.metrics.Sample;
import app.request.NameUtil;
import app.cache.store.GroupCache;

import java.util.ArrayList;
import java.util.List;

public class SyncMessageAction extends ListAction {

    public SyncMessageAction(Sample rawMetric) {
        super(rawMetric);
    }

    @Override
    protected final void handleList(List<String> successList) {
        final List<Long> members = sample.getSampleIdsList();
        final String name = NameUtil.parseName(sample.getLabel().toStringUtf8());
        // The nickname is only stored for the first id, and only when parsing yields a name.
        if (!members.isEmpty() && name != null) {
            GroupCache.getInstance().updateNickname(sample.getDuration(), members.get(0), name);
        }

        List<GroupSyncEvent.Item> list = new ArrayList<>();
        // The item is built and posted even when name is null or the id list is empty.
        list.add(new GroupSyncEvent.Item(sample.getEndTime(), sample.getSampleIdsList(), name, sample.getTotal()));

        GroupSyncEvent event = new GroupSyncEvent(sample.getDuration(), list);
        EventBus.getInstance().post(event);
    }
}
