package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;
import cn.jpush.im.android.helpers.sync.ConversationSyncHandler;

import java.util.Collections;

/**
 * A group event (group created, members removed, admin or owner changed) that reached ActionFactory: it is applied
 * by the handler that applies group events in a batch.
 */
final class GroupEventAction extends BaseAction {

    GroupEventAction(Sample sample) {
        super(sample);
    }

    @Override
    protected void execute() {
        new ConversationSyncHandler().handle(null, Collections.singletonList(sample), 3, false, null);
    }
}
