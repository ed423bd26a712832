package app.notify;

import java.util.Collection;

import app.chat.store.Message;
import app.request.Logger;
import bolts.Continuation;
import bolts.Task;

/**
 * Continuation of NotificationHelper.loadMessages: hands each message of a pushed batch on as a received message
 * (user and group info checked, message index recorded, event posted; no system notification for a batch), and
 * passes the batch on.
 */
final class MessagesCallback implements Continuation<Collection<Message>, Collection<Message>> {
    private static final String TAG = "MessagesCallback";

    final NotificationHelper helper;
    final Collection<Long> offsets;

    MessagesCallback(NotificationHelper helper, Collection<Long> offsets) {
        this.helper = helper;
        this.offsets = offsets;
    }

    @Override
    public Collection<Message> then(Task<Collection<Message>> task) {
        if (task.isFaulted()) {
            Logger.error(TAG, "cannot build the batch", task.getError());
            return null;
        }
        Collection<Message> messages = task.getResult();
        if (messages != null) {
            for (Message message : messages) {
                this.helper.handleMessage(message, false, true);
            }
        }
        return messages;
    }
}
