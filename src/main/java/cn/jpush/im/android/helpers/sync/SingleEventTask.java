package cn.jpush.im.android.helpers.sync;

import app.im.sdk.core.api.info.GroupInfo;
import app.im.sdk.core.api.sync.EventMessage;
import app.im.sdk.core.api.task.CallbackTask;
import sdk.im.android.client.event.EventBus;

import java.util.List;

final class SingleEventTask extends CallbackTask {

    final MessageDispatcher dispatcher;

    final EventMessage.Builder eventBuilder;

    SingleEventTask(MessageDispatcher dispatcher, EventMessage.Builder builder) {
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

        EventMessage event = eventBuilder.build();
        EventBus.getInstance().post(event);
    }
}
