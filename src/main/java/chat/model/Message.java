package chat.model;

import app.cache.entry.CacheEntry;
import chat.api.listener.ProgressListener;
import chat.type.ChatType;
import chat.type.ContentType;
import chat.type.DeliveryMode;
import chat.type.PushPriority;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.android.common.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A chat message: its content, the conversation it belongs to (target), its sender, direction and state.
 * The fields marked @Expose make up the message JSON that goes to the server.
 * The implementation is app.chat.store.Message.
 */
public abstract class Message {
    @Expose
    @SerializedName("version")
    protected long version;
    @Expose
    @SerializedName("chat_type")
    protected ChatType sessionType;
    /** Id of the target: user name for single chats, group or chat room id as text. */
    @Expose
    @SerializedName("target_id")
    protected String idText;
    @Expose
    @SerializedName("target_app_key")
    protected String appKey;
    @Expose
    @SerializedName("target_name")
    protected String displayText;
    /** User name of the sender. */
    @Expose
    @SerializedName("sender_id")
    protected String targetId;
    /** App key of the sender. */
    @Expose
    @SerializedName("sender_app_key")
    protected String targetName;
    /** Display name of the sender. */
    @Expose
    @SerializedName("sender_name")
    protected String tag;
    /** Creation time in seconds. */
    @Expose
    @SerializedName("created")
    protected int seconds;
    /** Name of the content type. */
    @Expose
    @SerializedName("content_type")
    protected String statusName;
    /** The content as JSON, filled in before the message is serialized. */
    @Expose
    @SerializedName("content")
    protected JsonElement mediaInfo;
    /** Ids of the users mentioned; a first id of 1 mentions everybody. */
    @Expose
    @SerializedName("at_ids")
    protected List<Long> userIds;
    @Expose
    @SerializedName("extras")
    protected Map<String, String> extras = new HashMap<>();

    /** Shown by toString; the library does not fill them in itself. */
    protected String targetAppKey;
    protected String fromId;

    protected CacheEntry body;
    protected ContentType status;
    protected DeliveryMode channel;
    protected PushPriority direction;
    /** The target: a user profile for single chats, the group for group chats. */
    protected Object source;
    protected GroupInfo cachedDelegate;
    /** Local id: the row id in the conversation's message table. */
    protected int messageIndex;
    /** Id the server gave the message, 0 while unknown. */
    protected Long fileId = 0L;
    protected long sentTime;
    protected Integer priority;
    protected Integer level = 0;
    protected int read;
    /** Number of receivers that have not read the message yet, and when that last changed. */
    protected int state;
    protected long stateTime;

    protected Message() {
    }

    public CacheEntry getContent() {
        return body;
    }

    public ContentType getContentType() {
        return status;
    }

    public ChatType getSessionType() {
        return sessionType;
    }

    public DeliveryMode getDeliveryMode() {
        return channel;
    }

    public PushPriority getPushPriority() {
        return direction;
    }

    public int getMessageIndex() {
        return messageIndex;
    }

    public Long getFileId() {
        return fileId;
    }

    public String getSenderId() {
        return targetId;
    }

    public String getTag() {
        return tag;
    }

    public Object getConversation() {
        return source;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public boolean isRead() {
        return read != 0;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getStateTime() {
        return stateTime;
    }

    public void setStateTime(long stateTime) {
        this.stateTime = stateTime;
    }

    /** Whether the message can be sent again, e.g. forwarded: it has content that is not local-only. */
    public boolean isSendable() {
        return body != null && status != ContentType.EVENT && status != ContentType.UNSUPPORTED
                && status != ContentType.PROMPT;
    }

    public abstract String getAppKey();

    public abstract String getIdText();

    public abstract long getTimestamp();

    public abstract int getRetryCount();

    /** Whether a read receipt was sent for this received message. */
    public abstract boolean isPending();

    /** Whether the message mentions everybody. */
    public abstract boolean isSingleUser();

    /** Whether the message mentions the signed-in user. */
    public abstract boolean containsCurrentUser();

    /** The sender's profile. */
    public abstract GroupInfo resolveDelegate();

    /** Sends a read receipt for this received message. */
    public abstract void send(ResultCallback callback);

    /** Registers the callback that gets the result of sending this message. */
    public abstract void onCancel(ResultCallback callback);

    /** Registers the listener of this message's upload progress. */
    public abstract void onProgress(ProgressListener listener);
}
