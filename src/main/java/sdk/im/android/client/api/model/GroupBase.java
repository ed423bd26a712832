/*
 * Contract for a group-like conversation. It covers identity, item limit and counters, cache and
 * temp directories, and listener registration. Its asynchronous operations report their outcome
 * through a ResultCallback instead of a return value.
 */
package sdk.im.android.client.api.model;

import app.chat.client.core.base.model.SyncStatus;
import app.chat.event.MessageListener;
import app.chat.model.ChatMode;
import sdk.im.android.common.ResultCallback;

import java.io.File;
import java.util.List;

public interface GroupBase {

    long getId();

    String getName();

    String getDescription();

    int getMaxItems();

    int getUnreadCount();

    int getNotifyCount();

    String getCurrentIdString();

    String getCurrentIdText();

    File getCacheDir();

    File getTempDir();

    void registerListener(MessageListener listener);

    void unregisterListener(MessageListener listener);

    void sendTextMessage(String username, String appKey, ResultCallback callback);

    /**
     * The mute flag is passed along with the username and app key.
     */
    void sendFileMessage(String username, String appKey, boolean mute, ResultCallback callback);

    void sendImageMessage(String username, String appKey, String nickname, ResultCallback callback);

    void updateMessageFlag(ChatMode.Kind kind, ResultCallback callback);

    void updateSetting(int noDisturb, ResultCallback callback);

    /**
     * Takes a batch of GroupInfo users; the outcome arrives through callback.
     */
    void markAsRead(List<GroupInfo> users, ResultCallback callback);

    void markAsUnread(List<GroupInfo> users, ResultCallback callback);

    /**
     * Both lookups identify a user by username together with app key.
     */
    boolean isValid(String username, String appKey);

    GroupInfo findConversation(String username, String appKey);

    List<SyncStatus> getVisibleConversations();

    void uploadFile(File file, String format, ResultCallback callback);
}
