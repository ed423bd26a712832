/*
 * Completes a SyncMessage after a user lookup returns and posts it on the EventBus. BatchSyncTask
 * fills the other fields for kind 57 and schedules this task. onResponse copies the first result's
 * username and app key into sender and receiver, then builds and posts the message.
 */
package cn.jpush.im.android.helpers.sync;

import sdk.im.android.client.api.model.GroupInfo;
import app.message.sync.SyncMessage;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;
import sdk.im.android.client.event.EventBus;

import java.util.List;

final class MultiEventTask extends GetUserInfoListCallback {

    final MessageDispatcher dispatcher;

    final SyncMessage.Builder eventBuilder;

    MultiEventTask(MessageDispatcher dispatcher, SyncMessage.Builder builder) {
        this.dispatcher = dispatcher;
        this.eventBuilder = builder;
    }

    @Override
    public final void onResponse(int status, String message, List<GroupInfo> list) {

        // The status is ignored. A null or empty list, or a null first entry, drops the event with
        // no callback or log.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return;
        }

        eventBuilder.setSender(list.get(0).getUsername());
        eventBuilder.setReceiver(list.get(0).getAppKey());

        SyncMessage event = eventBuilder.build();
        EventBus.getInstance().post(event);
    }
}
