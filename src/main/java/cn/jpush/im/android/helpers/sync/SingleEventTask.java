package cn.jpush.im.android.helpers.sync;

import sdk.im.android.client.api.model.GroupInfo;
import app.im.sdk.core.api.sync.EventMessage;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;
import sdk.im.android.client.event.EventBus;

import java.util.List;

/**
 * Completes an EventMessage after a user lookup returns and posts it on the EventBus.
 * BatchSyncTask fills the other fields for kind 56 and schedules this task. onResponse takes the
 * first result's username and app key as sender and receiver, then builds and posts the message.
 */
final class SingleEventTask extends GetUserInfoListCallback {

    final MessageDispatcher dispatcher;

    final EventMessage.Builder eventBuilder;

    SingleEventTask(MessageDispatcher dispatcher, EventMessage.Builder builder) {
        this.dispatcher = dispatcher;
        this.eventBuilder = builder;
    }

    @Override
    public final void onResponse(int status, String message, List<GroupInfo> list) {

        // The lookup status is not checked. A missing list or first entry means no event is ever
        // posted for this sample.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return;
        }

        eventBuilder.setSender(list.get(0).getUsername());
        eventBuilder.setReceiver(list.get(0).getAppKey());

        EventMessage event = eventBuilder.build();
        EventBus.getInstance().post(event);
    }
}
