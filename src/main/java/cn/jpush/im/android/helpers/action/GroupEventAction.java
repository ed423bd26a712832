/*
 * Handles a group event by passing its single sample to a new ConversationSyncHandler, in place of
 * the default doRequest path.
 */
package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;
import cn.jpush.im.android.helpers.sync.ConversationSyncHandler;

import java.util.Collections;

final class GroupEventAction extends BaseAction {

    GroupEventAction(Sample sample) {
        super(sample);
    }

    @Override
    protected void execute() {
        new ConversationSyncHandler().handle(null, Collections.singletonList(sample), 3, false, null);
    }
}
