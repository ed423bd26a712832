package sdk.im.android.client.api.model;

import app.chat.client.core.base.model.SyncStatus;
import app.chat.event.MessageListener;
import app.chat.model.ChatMode;
import sdk.im.android.common.ResultCallback;

import java.io.File;
import java.util.List;

/** A group as the library hands it out. {@link app.chat.store.ConversationManager} implements it. */
public interface GroupBase {

    long getId();

    String getName();

    String getDescription();

    /** The largest number of members the group may have. */
    int getMaxItems();

    /** 1 when notifications of the group are turned off, 0 otherwise. */
    int getUnreadCount();

    /** 1 when the group's messages are blocked, 0 otherwise. */
    int getNotifyCount();

    /** The owner's user name. */
    String getCurrentIdString();

    /** The owner's app key. */
    String getCurrentIdText();

    /** The local file of the group's avatar. */
    File getCacheDir();

    /** The local file of the group's avatar thumbnail. */
    File getTempDir();

    void registerListener(MessageListener listener);

    void unregisterListener(MessageListener listener);

    /** Transfers the ownership to the user of the given name and app key. */
    void sendTextMessage(String username, String appKey, ResultCallback callback);

    /** Mutes or unmutes the member of the given name and app key. */
    void sendFileMessage(String username, String appKey, boolean mute, ResultCallback callback);

    /** Sets the in-group nickname of the member of the given name and app key. */
    void sendImageMessage(String username, String appKey, String nickname, ResultCallback callback);

    /** Changes the group's level. */
    void updateMessageFlag(ChatMode.Kind kind, ResultCallback callback);

    /** Turns notifications of the group off (1) or on (0). */
    void updateSetting(int noDisturb, ResultCallback callback);

    /** Makes the given users admins. */
    void markAsRead(List<GroupInfo> users, ResultCallback callback);

    /** Takes the admin role from the given users. */
    void markAsUnread(List<GroupInfo> users, ResultCallback callback);

    /** Whether the member of the given name and app key is muted. */
    boolean isValid(String username, String appKey);

    /** The profile of the member of the given name and app key, or null. */
    GroupInfo findConversation(String username, String appKey);

    /** The muted members. */
    List<SyncStatus> getVisibleConversations();

    /** Uploads and sets the group's avatar. */
    void uploadFile(File file, String format, ResultCallback callback);
}
