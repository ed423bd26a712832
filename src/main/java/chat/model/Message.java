/*
 * A message model shared by the chat API. The fields marked with @Expose carry the JSON keys named
 * in their @SerializedName annotations. The other fields hold local state, such as parsed content,
 * delivery mode, status and read flags. Subclasses supply identity, timing, sending, cancelling
 * and progress. Several getters return fields whose names differ from the getter's, so a
 * maintainer must follow the getter body rather than the field name.
 */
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

public abstract class Message {
    @Expose
    @SerializedName("version")
    protected long version;
    @Expose
    @SerializedName("chat_type")
    protected ChatType sessionType;
    @Expose
    @SerializedName("target_id")
    protected String idText;
    @Expose
    @SerializedName("target_app_key")
    protected String appKey;
    @Expose
    @SerializedName("target_name")
    protected String displayText;
    @Expose
    @SerializedName("sender_id")
    protected String senderId;
    @Expose
    @SerializedName("sender_app_key")
    protected String senderAppKey;
    @Expose
    @SerializedName("sender_name")
    protected String senderName;
    @Expose
    @SerializedName("created")
    protected int seconds;
    @Expose
    @SerializedName("content_type")
    protected String statusName;
    @Expose
    @SerializedName("content")
    protected JsonElement mediaInfo;
    @Expose
    @SerializedName("at_ids")
    protected List<Long> userIds;
    /**
     * Starts out as an empty map, so a message built without extras never returns null here unless
     * setExtras is given null.
     */
    @Expose
    @SerializedName("extras")
    protected Map<String, String> extras = new HashMap<>();

    protected String targetAppKey;
    protected String fromId;

    protected CacheEntry body;
    protected ContentType status;
    protected DeliveryMode channel;
    protected PushPriority direction;
    protected Object source;
    protected GroupInfo cachedDelegate;
    protected int messageIndex;
    /**
     * The boxed defaults mean getFileId returns 0 and getLevel returns 0 until they are set, while
     * priority stays null.
     */
    protected Long fileId = 0L;
    protected long sentTime;
    protected Integer priority;
    protected Integer level = 0;
    protected int read;
    protected int state;
    protected long stateTime;

    protected Message() {
    }

    /**
     * Returns the parsed body, not the raw "content" JSON held in mediaInfo.
     */
    public CacheEntry getContent() {
        return body;
    }

    /**
     * Returns the enum field status. The JSON "content_type" string is held separately, in
     * statusName.
     */
    public ContentType getContentType() {
        return status;
    }

    public ChatType getSessionType() {
        return sessionType;
    }

    public DeliveryMode getDeliveryMode() {
        return channel;
    }

    /**
     * Returns the field named direction.
     */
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
        return senderId;
    }

    /**
     * Returns the sender name taken from the JSON "sender_name" key.
     */
    public String getTag() {
        return senderName;
    }

    /**
     * Returns the untyped source field, so callers must cast it themselves.
     */
    public Object getConversation() {
        return source;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Replaces the map reference as given, so later changes to the caller's map show up here.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * Any nonzero value counts as read. For example, setRead(2) makes this return true.
     */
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

    /**
     * A message needs a body, and its content type must not be EVENT, UNSUPPORTED or PROMPT. A
     * body whose type is null still counts as sendable.
     */
    public boolean isSendable() {
        return body != null && status != ContentType.EVENT && status != ContentType.UNSUPPORTED
                && status != ContentType.PROMPT;
    }

    public abstract String getAppKey();

    public abstract String getIdText();

    public abstract long getTimestamp();

    public abstract int getRetryCount();

    public abstract boolean isPending();

    public abstract boolean isSingleUser();

    public abstract boolean containsCurrentUser();

    public abstract GroupInfo resolveDelegate();

    public abstract void send(ResultCallback callback);

    public abstract void onCancel(ResultCallback callback);

    public abstract void onProgress(ProgressListener listener);
}
