/*
 * Wraps one NotificationHelper.fetchMessage call for a ConversationRequest so it can run later on
 * an executor. The request and flag are fixed at construction, and the middle argument is always
 * true.
 */
package app.notify;

import app.chat.store.Message;
import app.proto.metrics.ConversationRequest;

import java.util.concurrent.Callable;

final class ChatLoadTask implements Callable<Message> {

    private final NotificationHelper helper;

    private final ConversationRequest request;

    private final int flag;

    ChatLoadTask(NotificationHelper helper, ConversationRequest request, int flag) {
        this.helper = helper;
        this.request = request;
        this.flag = flag;
    }

    @Override
    public Message call() {
        return helper.fetchMessage(request, true, flag);
    }
}
