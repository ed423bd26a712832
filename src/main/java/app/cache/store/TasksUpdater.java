/*
 * Transaction body that writes a batch of messages into one conversation's message table. A
 * message with a positive index is updated in place, matched on the key column. Any other message
 * is inserted through TaskDao.saveTask. The result is false when the table is not ready; otherwise
 * it is true only if every write reported success.
 */
package app.cache.store;

import app.chat.store.Message;
import app.request.Logger;
import app.request.NameUtil;

import java.util.Collection;

final class TasksUpdater implements DatabaseFacade.TransactableRunner<Boolean> {
    private static final String TAG = "TasksUpdater";
    private final String tableName;
    private final long conversationId;
    private final Collection<Message> messages;

    TasksUpdater(String tableName, long conversationId, Collection<Message> messages) {
        this.tableName = tableName;
        this.conversationId = conversationId;
        this.messages = messages;
    }

    @Override
    public Boolean run(SqlSession session) {
        // Checks readiness first, so no write is attempted against a table that does not exist.
        if (!TaskDao.isTableReady(tableName)) {
            Logger.debug(TAG, "no message table for conversation " + conversationId);
            return false;
        }
        // Because the flag is combined with &=, a failed write does not stop the loop and the
        // remaining messages are still written.
        boolean saved = true;
        for (Message message : messages) {
            if (message.getMessageIndex() > 0) {
                saved &= session.update(tableName, TaskDao.toContentValues(message),
                        NameUtil.buildSelection(TaskDao.message_help[14]),
                        new String[]{String.valueOf(message.getMessageIndex())});
            } else {
                saved &= TaskDao.saveTask(message, tableName) > 0;
            }
        }
        return saved;
    }
}
