/*
 * Wraps one NotificationHelper.loadMessage call for a MessageQuery so it can run on an executor,
 * always with both flags true and a final argument of 0.
 */
package app.notify;

import app.chat.store.Message;
import app.proto.metrics.MessageQuery;

import java.util.concurrent.Callable;

final class ChatQueryTask implements Callable<Message> {

    private final NotificationHelper helper;

    private final MessageQuery query;

    ChatQueryTask(NotificationHelper helper, MessageQuery query) {
        this.helper = helper;
        this.query = query;
    }

    @Override
    public Message call() {
        return helper.loadMessage(query, true, true, 0);
    }
}
