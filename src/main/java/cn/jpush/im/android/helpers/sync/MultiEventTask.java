package cn.jpush.im.android.helpers.sync;

import app.im.sdk.core.api.info.GroupInfo;
import app.message.sync.SyncMessage;
import app.im.sdk.core.api.task.CallbackTask;
import sdk.im.android.client.event.EventBus;

import java.util.List;

final class MultiEventTask extends CallbackTask {

    final MessageDispatcher dispatcher;

    final SyncMessage.Builder eventBuilder;

    MultiEventTask(MessageDispatcher dispatcher, SyncMessage.Builder builder) {
        this.dispatcher = dispatcher;
        this.eventBuilder = builder;
    }

    @Override
    public final void onComplete(int status, String message, List<GroupInfo> list) {

        if (list == null || list.get(0) == null) {
            return;
        }

        eventBuilder.setRank(list.get(0).getRank());
        eventBuilder.setWeight(list.get(0).getWeight());

        SyncMessage event = eventBuilder.build();
        EventBus.getInstance().post(event);
    }
}
