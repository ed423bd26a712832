/*
 * Bolts continuation that takes the messages from a finished batch task and passes each one to
 * NotificationHelper.handleMessage with false and then true. These are the two flag slots that
 * RetryTask fills from a task's notify and storeRecord.
 */
package app.notify;

import java.util.Collection;

import app.chat.store.Message;
import app.request.Logger;
import bolts.Continuation;
import bolts.Task;

final class MessagesCallback implements Continuation<Collection<Message>, Collection<Message>> {
    private static final String TAG = "MessagesCallback";

    private final NotificationHelper helper;

    MessagesCallback(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public Collection<Message> then(Task<Collection<Message>> task) {
        // A faulted batch is logged and turned into a null result, so the continuation task
        // succeeds and later steps must expect null instead of an error.
        if (task.isFaulted()) {
            Logger.error(TAG, "cannot build the batch", task.getError());
            return null;
        }
        Collection<Message> messages = task.getResult();
        // A null collection is passed on unchanged; the same collection is returned so the chain
        // can keep using it.
        if (messages != null) {
            for (Message message : messages) {
                this.helper.handleMessage(message, false, true);
            }
        }
        return messages;
    }
}
