/*
 * Models one chat message for single, group and chatroom sessions and drives its outgoing send.
 * startSend checks the content type and direction, marks the message as sending in its
 * conversation store, waits through ProgressTracker when file or custom content is not ready, and
 * then hands off to dispatchSend, which routes by session type to a roster sync or to SendHelper.
 * Most send failures go through notifyError, which marks the stored message FAILED and reports the
 * error code. A separate send(ResultCallback) path accepts only received, non-pending messages.
 * Getters for the target id, app key, display text and sender delegate fill lazily from the source
 * object and cache the result in fields.
 */
package app.chat.store;

import android.text.TextUtils;

import app.cache.entry.CacheEntry;
import app.cache.entry.CompositeEntry;
import app.cache.entry.CustomContent;
import app.cache.entry.FileEntry;
import app.cache.loader.ContactSyncTask;
import app.cache.store.MessageCache;
import app.cache.store.MessageCache2;
import sdk.im.android.common.ResultCallback;
import sdk.im.android.client.AppConfig;
import app.request.CallbackRegistry;
import app.request.JsonUtil;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.Notifier;
import app.request.progress.ProgressTracker;
import cn.jpush.im.android.helpers.RequestManager;
import cn.jpush.im.android.helpers.SendHelper;
import cn.jpush.im.android.helpers.SendingTracker;
import chat.api.MessageFacade;
import chat.api.listener.ProgressListener;
import sdk.im.android.client.api.options.MessageOptions;
import app.chat.model.ConversationBase;
import sdk.im.android.client.api.model.GroupInfo;
import chat.type.ChatType;
import chat.type.ContentType;
import chat.type.DeliveryMode;
import chat.type.PushPriority;

import java.util.List;

/**
 * Reads and writes the parent class's fields (body, status, sessionType, idText, source,
 * cachedDelegate and others) directly. Cloneable supports clone(), which also copies the body.
 */
public class Message extends chat.model.Message implements Cloneable {
    /**
     * Holds 49 texts filled once by the static block. strings[3] is the first argument of every
     * Logger call here; the other indices supply messages, error descriptions and toString labels.
     */
    private static final String[] strings;
    /**
     * Set and returned through its accessors; startSend and dispatchSend take their options as a
     * parameter and do not read this field.
     */
    private MessageOptions extraInfo;
    /**
     * Nonzero makes send(ResultCallback) refuse with 871320 and makes isPending true.
     * WrappedCallback sets it to 1 after a successful group request.
     */
    private int pending;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("set_from_name")
    private Number number;
    /**
     * Only stored, returned and printed here; nothing in this class increments it.
     */
    private int retryCount;
    /**
     * Kept apart from sentTime: setSentTime does not touch it, and it changes only through
     * setTimestamp.
     */
    private long timestamp;
    public String text;

    /**
     * Zeroes the four counters declared in this class; inherited fields keep their defaults until
     * setters or the other constructor fill them.
     */
    public Message() {
        this.number = 0;
        this.pending = 0;
        this.retryCount = 0;
        this.timestamp = 0;
    }

    /**
     * content must be non-null, because its type becomes status and its text form becomes
     * statusName. The senderId argument goes into senderId, which setTargetId also writes.
     */
    public Message(DeliveryMode channel, CacheEntry content, String senderId, String senderAppKey, String senderName, String idText, String appKey, String displayText, ChatType chatType, List<Long> userIds) {
        this.number = 0;
        this.pending = 0;
        this.retryCount = 0;
        this.timestamp = 0;
        this.channel = channel;
        this.body = content;
        this.status = content.getType();
        this.statusName = this.status.toString();
        this.senderName = senderName;
        this.senderId = senderId;
        this.senderAppKey = senderAppKey;
        this.idText = idText;
        this.appKey = appKey;
        this.displayText = displayText;
        this.sessionType = chatType;
        this.userIds = userIds;
        // The version comes from the current user's info, or is 0 when getMyInfo returns null.
        GroupInfo current = MessageFacade.getMyInfo();
        this.version = current != null ? current.getVersion() : 0;
        // A null or empty app key is replaced by the configured one, so a single-session lookup
        // has a key to use.
        if (TextUtils.isEmpty(appKey)) {
            this.appKey = AppConfig.getAppKey();
        }
    }

    /**
     * Looks up the conversation store with the same session type, id and app key used when
     * sending. When the store is found, the message is marked FAILED and the error is reported
     * through notifyAndRemove with the message index. When it is not found, the error is only
     * logged and no callback receives the code.
     */
    final void notifyError(int errCode, String error) {
        ConversationStore store = MessageCache2.getInstance().loadMessage(getSessionType(), getIdText(), getAppKey());
        if (store != null) {
            store.updateContentType(this, PushPriority.FAILED);
            MessageHelper.notifyAndRemove(getIdText(), getAppKey(), getSessionType(), getMessageIndex(), errCode, error);
            return;
        }
        Logger.error(strings[3], strings[5]);
    }

    /**
     * Last step of startSend, also reached from the ProgressTracker callback once an upload
     * finishes. Single sessions need a DownloadRecord conversation and sync the roster, with
     * GroupCallback carrying the username and options. Group and chatroom sessions parse idText as
     * a numeric id. For example, idText "abc" in a group fails to parse and reports 871301 without
     * calling SendHelper. Session types other than these three do nothing.
     */
    void dispatchSend(final MessageOptions options) {
        long gid;
        ChatType chatType = getSessionType();
        if (chatType == ChatType.single) {
            // This cast assumes the conversation of a single session is a DownloadRecord.
            DownloadRecord user = (DownloadRecord) getConversation();
            if (user != null) {
                String userName = user.getUsername();
                Notifier.syncRoster(userName, user.getAppKey(), new GroupCallback(this, userName, options));
            } else {
                Logger.warn(strings[3], strings[13]);
                notifyError(871301, strings[15]);
            }
        } else if (chatType == ChatType.group) {
            try {
                gid = Long.parseLong(getIdText());
            } catch (NumberFormatException e) {
                Logger.error(strings[3], strings[14]);
                notifyError(871301, strings[15]);
                // The return is required because gid is unassigned after the catch; without it,
                // the send below would not compile.
                return;
            }
            SendHelper.Result result = SendHelper.send(gid, options, this, MessageHelper.getServerTime());
            // Any nonzero SendHelper code counts as a failure, and its code and message are passed
            // on unchanged.
            if (result.getCode() != 0) {
                notifyError(result.getCode(), result.getMessage());
            }
        } else if (chatType == ChatType.chatroom) {
            try {
                gid = Long.parseLong(getIdText());
            } catch (NumberFormatException e2) {
                Logger.error(strings[3], strings[14]);
                notifyError(871301, strings[15]);
                return;
            }
            // The chatroom overload takes no options, so the options given to startSend do not
            // reach chatroom sends.
            SendHelper.Result result2 = SendHelper.send(gid, this, MessageHelper.getServerTime());
            if (result2.getCode() != 0) {
                notifyError(result2.getCode(), result2.getMessage());
            }
        }
    }

    public final List<Long> getUserIds() {
        return this.userIds;
    }

    public final String getStatusName() {
        return this.statusName;
    }

    public final Number getNumber() {
        return this.number;
    }

    /**
     * A null priority reads as 0; after markPriority it reads as 1.
     */
    public final int getPriority() {
        return this.priority != null ? this.priority.intValue() : 0;
    }

    /**
     * Holds the body JSON that prepareMedia stores; it stays null until prepareMedia runs.
     */
    public final com.google.gson.JsonElement getMediaInfo() {
        return this.mediaInfo;
    }

    public final MessageOptions getExtraInfo() {
        return this.extraInfo;
    }

    public final void markPriority() {
        this.priority = 1;
    }

    /**
     * Returns senderAppKey, which setTargetName writes. When that field is null, it logs an error
     * and falls back to the configured app key without storing it.
     */
    public String getTargetName() {
        if (this.senderAppKey != null) {
            return this.senderAppKey;
        }
        Logger.error(strings[3], strings[46]);
        return AppConfig.getAppKey();
    }

    /**
     * Lazy. A non-null cached value is returned at once, and with no source the result is null.
     * Otherwise the name comes from the source: the user's display name for single, the group
     * display name or the id text when that name is empty for group, and the id text for chatroom.
     * The value is cached, so later source changes show only after setDisplayText.
     */
    public String getDisplayText() {
        Object internal;
        // The assignment inside the condition runs only when displayText is null, and it loads
        // source into internal for the casts below.
        if (this.displayText != null || (internal = this.source) == null) {
            return this.displayText;
        }
        if (this.sessionType == ChatType.single) {
            this.displayText = ((DownloadRecord) internal).getDisplayName(false);
        } else if (this.sessionType == ChatType.group) {
            ConversationBase group = (ConversationBase) internal;
            if (!TextUtils.isEmpty(group.getDisplayName())) {
                this.displayText = group.getDisplayName();
            } else {
                this.displayText = getIdText();
            }
        } else if (this.sessionType == ChatType.chatroom) {
            this.displayText = getIdText();
        }
        return this.displayText;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * mediaInfo must be set before the whole message is serialized, so the output carries the
     * current body. Composite bodies are cast so CompositeEntry's own toJson builds their JSON.
     */
    public final String prepareMedia() {
        this.mediaInfo = this.status == ContentType.COMPOSITE ? ((CompositeEntry) this.body).toJson() : this.body.toJson();
        return JsonUtil.toJson(this);
    }

    public final void setMessageIndex(int messageId) {
        this.messageIndex = messageId;
    }

    /**
     * Keeps whole seconds alongside milliseconds. For example, 1,234,567 ms becomes 1234 through
     * integer division, which drops the 567 ms remainder.
     */
    public final void setSentTime(long time) {
        this.sentTime = time;
        this.seconds = (int) (time / 1000);
    }

    /**
     * Registers the listener under the message's id, app key and index, plus this object's
     * hashCode. It then replays any progress already tracked, so a listener attached mid-upload
     * sees the current value right away. For example, a tracked 0.4 triggers notifyProgress with
     * 0.4, while 0.0 is not replayed.
     */
    @Override
    public void onProgress(ProgressListener progress) {
        if (MessageHelper.checkSessionPreconditions(strings[9], null)) {
            CallbackRegistry.register(getIdText(), getAppKey(), this.messageIndex, hashCode(), progress, null, null);
            if (ProgressTracker.getProgress(getIdText(), getAppKey(), this.messageIndex) != null) {
                // A second lookup, unboxed to double; the check above ruled out null.
                double curProgress = ProgressTracker.getProgress(getIdText(), getAppKey(), this.messageIndex);
                Logger.debug(strings[3], strings[10] + curProgress);
                if (0.0d != curProgress) {
                    MessageHelper.notifyProgress(getIdText(), getAppKey(), this.messageIndex, curProgress);
                }
            }
        }
    }

    public final void setContent(CacheEntry content) {
        this.body = content;
    }

    public final void setStatus(ContentType type) {
        this.status = type;
    }

    public final void setSessionType(ChatType sessionType2) {
        this.sessionType = sessionType2;
    }

    public final void setChannel(DeliveryMode deliveryMode) {
        this.channel = deliveryMode;
    }

    public final void setDirection(PushPriority direction2) {
        this.direction = direction2;
    }

    public final void setExtraInfo(MessageOptions options) {
        this.extraInfo = options;
    }

    /**
     * Accepts only messages whose channel is receive and that are not pending; anything else gets
     * 871320. Single sessions sync the roster for idText with RosterCallback. Group sessions issue
     * a RequestManager request with the numeric id, the constant 4 and fileId, which must be set
     * because it is unboxed. Chatrooms are refused with 871320. Any other session type returns
     * without invoking the callback.
     */
    @Override
    public void send(ResultCallback callback) {
        if (this.pending != 0 || DeliveryMode.receive != this.channel) {
            MessageHelper.dispatchCallback(callback, 871320, strings[12]);
            return;
        }
        switch (this.sessionType) {
            case single:
                Notifier.syncRoster(getIdText(), getAppKey(), new RosterCallback(this, callback));
                return;
            case group:
                // WrappedCallback flags the message pending on success, so a second send on it is
                // refused.
                RequestManager.getInstance().request(Long.valueOf(getIdText()).longValue(), 4, this.fileId.longValue(), new WrappedCallback(callback));
                return;
            case chatroom:
                Logger.warn(strings[3], strings[11]);
                MessageHelper.dispatchCallback(callback, 871320, strings[12]);
                return;
            default:
                return;
        }
    }

    public final void setFileId(Long fileId2) {
        this.fileId = fileId2;
    }

    public final void setNumber(Number number2) {
        this.number = number2;
    }

    public final void setSource(Object source2) {
        this.source = source2;
    }

    /**
     * This setter writes senderId, which resolveDelegate, chatroom lookups and toString read.
     */
    public final void setTargetId(String targetId2) {
        this.senderId = targetId2;
    }

    public final void setUserIds(List<Long> userIds2) {
        this.userIds = userIds2;
    }

    public final void setPending(int pending2) {
        this.pending = pending2;
    }

    public void setTimestamp(long timestamp2) {
        this.timestamp = timestamp2;
    }

    /**
     * Synchronized, so concurrent calls on one message run one at a time. The second call then
     * sees direction sending and only logs a warning. EVENT, UNSUPPORTED and PROMPT content is
     * refused with 871324. Direction created or FAILED may send, which allows a retry after a
     * failure. Any other direction is refused with 871325. The ProgressTracker callback runs
     * later, outside this lock.
     */
    public final synchronized void startSend(final MessageOptions options) {
        if (!(this.status == ContentType.EVENT || this.status == ContentType.UNSUPPORTED || this.status == ContentType.PROMPT)) {
            ConversationStore store = MessageCache2.getInstance().loadMessage(this.sessionType, getIdText(), getAppKey());
            if (this.direction == PushPriority.created || this.direction == PushPriority.FAILED) {
                Logger.debug(strings[3], strings[42] + System.currentTimeMillis());
                // Tracking and the sending status are set before any upload wait, so both the
                // ready path and the deferred path start from the same recorded state.
                SendingTracker.track(getIdText(), getAppKey(), getSessionType(), this.messageIndex);
                store.updateContentType(this, PushPriority.sending);
                boolean ready = false;
                // File bodies count as ready when isDirty is true, and custom bodies when isReady
                // is true. Only these two types wait on ProgressTracker.
                if (this.body instanceof FileEntry) {
                    ready = ((FileEntry) this.body).isDirty();
                } else if (this.body instanceof CustomContent) {
                    ready = ((CustomContent) this.body).isReady();
                } else if (this.body != null) {
                    dispatchSend(options);
                    return;
                }
                if (!ready) {
                    // Runs when the content is not ready. A nonzero result fails the message
                    // through notifyError, and zero continues to dispatchSend with the same
                    // options.
                    ProgressTracker.trackProgress(this, new ResultCallback() {
                        public final void onResult(int result, String error) {
                            if (result != 0) {
                                Message.this.notifyError(result, error);
                            } else {
                                Message.this.dispatchSend(options);
                            }
                        }
                    });
                } else {
                    // Reports full progress when no wait happens, so progress listeners still see
                    // completion.
                    MessageHelper.notifyProgress(getIdText(), getAppKey(), this.messageIndex, 1.0d);
                    dispatchSend(options);
                }
            } else if (this.direction == PushPriority.sending) {
                // A send is already in progress: the call only logs and sends no callback.
                Logger.warn(strings[3], strings[44]);
            } else {
                Logger.warn(strings[3], strings[41] + this.direction);
                MessageHelper.notifyAndRemove(getIdText(), getAppKey(), getSessionType(), this.messageIndex, 871325, strings[43]);
            }
        } else {
            MessageHelper.notifyAndRemove(getIdText(), getAppKey(), getSessionType(), this.messageIndex, 871324, strings[45]);
        }
    }

    /**
     * Registers the cancel callback in the third callback slot, under the same id, app key, index
     * and hashCode key that onProgress uses for listeners.
     */
    @Override
    public void onCancel(ResultCallback callback) {
        if (MessageHelper.checkSessionPreconditions(strings[48], null)) {
            CallbackRegistry.register(getIdText(), getAppKey(), this.messageIndex, hashCode(), null, null, callback);
        }
    }

    public final void setDisplayText(String displayText2) {
        this.displayText = displayText2;
    }

    public void setRetryCount(int retryCount2) {
        this.retryCount = retryCount2;
    }

    public final void setTag(String tag) {
        this.senderName = tag;
    }

    /**
     * Object.clone gives a shallow copy; the body is then cloned so edits to the copy's content
     * leave the original alone. Other references such as userIds, source and extraInfo stay
     * shared.
     */
    @Override
    public Object clone() {
        Message msg = null;
        try {
            msg = (Message) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.warn(strings[3], strings[47]);
            e.printStackTrace();
        }
        msg.body = (CacheEntry) this.body.clone();
        return msg;
    }

    public final void setIdText(String idText2) {
        this.idText = idText2;
    }

    public final void setStatusName(String statusName2) {
        this.statusName = statusName2;
    }

    public final void setTargetName(String targetName2) {
        this.senderAppKey = targetName2;
    }

    /**
     * Returns null when the session preconditions fail. Otherwise it computes the sender once and
     * caches it in cachedDelegate. For send-channel messages in single or group sessions, the
     * sender is the current user. Received single messages use the source; received group messages
     * look up the member by senderId and app key, except EVENT content. Chatrooms load from
     * MessageCache by the same keys.
     */
    @Override
    public GroupInfo resolveDelegate() {
        if (!MessageHelper.checkSessionPreconditions(strings[8], null)) {
            return null;
        }
        if (this.cachedDelegate == null) {
            if (this.sessionType == ChatType.single) {
                GroupInfo sender = (GroupInfo) this.source;
                if (this.channel == DeliveryMode.receive) {
                    this.cachedDelegate = sender;
                } else if (this.channel == DeliveryMode.send) {
                    this.cachedDelegate = MessageFacade.getMyInfo();
                }
            } else if (this.sessionType != ChatType.group) {
                if (this.sessionType == ChatType.chatroom) {
                    this.cachedDelegate = MessageCache.getInstance().loadByKeys(this.senderId, this.senderAppKey);
                }
            } else {
                ConversationBase group = (ConversationBase) this.source;
                if (this.channel == DeliveryMode.receive) {
                    if (this.status == ContentType.EVENT) {
                        this.cachedDelegate = null;
                    } else {
                        this.cachedDelegate = group.findConversation(this.senderId, this.senderAppKey);
                    }
                } else if (this.channel == DeliveryMode.send) {
                    this.cachedDelegate = MessageFacade.getMyInfo();
                }
            }
            // Nothing resolved, so a placeholder user named by senderId is cached. For non-EVENT
            // content, a ContactSyncTask also fetches the real contact with ContactSyncCallback.
            // Later calls return the cached placeholder until cachedDelegate changes.
            if (this.cachedDelegate == null) {
                DownloadRecord user = new DownloadRecord();
                user.setUsername(this.senderId);
                // The tag is set only when senderId is non-null and differs from senderName. For
                // example, id u1 with name n1 gets tag n1, while id u1 with name u1 gets no tag.
                if (!(this.senderId == null || this.senderId.equals(this.senderName))) {
                    user.setTag(this.senderName);
                }
                if (this.status != ContentType.EVENT) {
                    Logger.info(strings[3], strings[7] + this.senderId);
                    if (MessageHelper.checkPreconditions(strings[6], (ResultCallback) null)) {
                        new ContactSyncTask(this.senderId, this.senderAppKey, new ContactSyncCallback(this), true, false, true).start();
                    }
                }
                this.cachedDelegate = user;
            }
        }
        return this.cachedDelegate;
    }

    public final void setAppKey(String appKey2) {
        this.appKey = appKey2;
    }

    /**
     * Group and chatroom messages report an empty app key whatever was stored, so setAppKey
     * matters only for single sessions. For those, a null key is filled once from the source's app
     * key and cached.
     */
    @Override
    public String getAppKey() {
        if (this.sessionType == ChatType.group || this.sessionType == ChatType.chatroom) {
            return "";
        }
        if (this.appKey == null && this.source != null) {
            this.appKey = ((GroupInfo) this.source).getAppKey();
        }
        return this.appKey;
    }

    /**
     * Lazy. A null id is filled from the source and cached: the username for single sessions, and
     * the numeric conversation id as text for group and chatroom.
     */
    @Override
    public String getIdText() {
        if (this.idText == null && this.source != null) {
            if (this.sessionType == ChatType.single) {
                this.idText = ((GroupInfo) this.source).getUsername();
            } else if (this.sessionType == ChatType.group) {
                this.idText = String.valueOf(((ConversationBase) this.source).getId());
            } else if (this.sessionType == ChatType.chatroom) {
                this.idText = String.valueOf(((ConversationBase) this.source).getId());
            }
        }
        return this.idText;
    }

    @Override
    public int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public boolean isPending() {
        return this.pending != 0;
    }

    /**
     * Checks only the first entry. For example, [1, 5] gives true, while [5, 1] and an empty or
     * null list give false.
     */
    @Override
    public boolean isSingleUser() {
        return this.userIds != null && !this.userIds.isEmpty() && this.userIds.get(0).longValue() == 1;
    }

    /**
     * Labels come from the string table. A null body prints as null instead of throwing, and the
     * inherited fields targetAppKey and fromId are included.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(strings[29]).append(this.messageIndex).append(strings[23]).append(this.fileId).append(strings[33])
                .append(this.sentTime).append(strings[38]).append(this.channel).append(strings[22]).append(this.direction).append(strings[26]);
        CacheEntry content = this.body;
        return builder.append(content == null ? null : content.toJsonString()).append(strings[17]).append(this.priority).append(strings[34]).append(this.senderName).append('\'')
                .append(strings[27]).append(this.status).append(strings[24]).append(this.statusName).append('\'').append(strings[32]).append(this.sessionType)
                .append(strings[25]).append(this.idText).append('\'').append(strings[30]).append(this.displayText).append('\'').append(strings[35])
                .append(this.targetAppKey).append('\'').append(strings[19]).append(this.userIds).append(strings[31]).append(this.senderId).append(strings[20])
                .append(this.fromId).append(strings[18]).append(this.number).append(strings[21]).append(this.version).append(strings[28]).append(this.pending)
                .append(strings[36]).append(this.retryCount).append(strings[37]).append(this.timestamp).append('}').toString();
    }

    // Decodes the string table.
    static {
        // Sized for the highest index read elsewhere, strings[48], so every slot is filled before
        // the array is published.
        String[] decoded = new String[49];
        String encoded = "";
        // state starts at -1, so the first value goes through the default branch into slot 0. Each
        // case stores the value in slot, loads the next text and advances state and slot by one;
        // state 47 writes slot 48 and exits.
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int decoding;
            // Either setting of the flag reaches the decoding branch for non-empty text; it only
            // decides whether the length check runs first.
            if (length == 1) {
                pos = 0;
                decoding = 1;
            } else {
                pos = 0;
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int counter = pos;
                    while (true) {
                        char ch = chars[pos];
                        int keyIndex = counter % 5;
                        // Each character is XORed with one of five constant keys chosen by its
                        // position modulo 5, so the keys repeat every five characters.
                        chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 61 : 71 : 1 : 96 : 122));
                        counter++;
                        // For a non-empty array this breaks after one character. The outer loop
                        // then handles one position per pass: it stores the advanced position,
                        // checks it against the length and sets decoding again.
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = counter;
                    decoding = 0;
                    continue;
                }
                if (length <= pos) {
                    // Interned, so equal texts share one instance.
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            break;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            break;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            break;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            break;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            state = 5;
                            slot = 6;
                            break;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            state = 6;
                            slot = 7;
                            break;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            state = 7;
                            slot = 8;
                            break;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            state = 8;
                            slot = 9;
                            break;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            state = 9;
                            slot = 10;
                            break;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            state = 10;
                            slot = 11;
                            break;
                        case 10:
                            decoded[slot] = value;
                            encoded = "";
                            state = 11;
                            slot = 12;
                            break;
                        case 11:
                            decoded[slot] = value;
                            encoded = "";
                            state = 12;
                            slot = 13;
                            break;
                        case 12:
                            decoded[slot] = value;
                            encoded = "";
                            state = 13;
                            slot = 14;
                            break;
                        case 13:
                            decoded[slot] = value;
                            encoded = "";
                            state = 14;
                            slot = 15;
                            break;
                        case 14:
                            decoded[slot] = value;
                            encoded = "";
                            state = 15;
                            slot = 16;
                            break;
                        case 15:
                            decoded[slot] = value;
                            encoded = "";
                            state = 16;
                            slot = 17;
                            break;
                        case 16:
                            decoded[slot] = value;
                            encoded = "";
                            state = 17;
                            slot = 18;
                            break;
                        case 17:
                            decoded[slot] = value;
                            encoded = "";
                            state = 18;
                            slot = 19;
                            break;
                        case 18:
                            decoded[slot] = value;
                            encoded = "";
                            state = 19;
                            slot = 20;
                            break;
                        case 19:
                            decoded[slot] = value;
                            encoded = "";
                            state = 20;
                            slot = 21;
                            break;
                        case 20:
                            decoded[slot] = value;
                            encoded = "";
                            state = 21;
                            slot = 22;
                            break;
                        case 21:
                            decoded[slot] = value;
                            encoded = "";
                            state = 22;
                            slot = 23;
                            break;
                        case 22:
                            decoded[slot] = value;
                            encoded = "";
                            state = 23;
                            slot = 24;
                            break;
                        case 23:
                            decoded[slot] = value;
                            encoded = "";
                            state = 24;
                            slot = 25;
                            break;
                        case 24:
                            decoded[slot] = value;
                            encoded = "";
                            state = 25;
                            slot = 26;
                            break;
                        case 25:
                            decoded[slot] = value;
                            encoded = "";
                            state = 26;
                            slot = 27;
                            break;
                        case 26:
                            decoded[slot] = value;
                            encoded = "";
                            state = 27;
                            slot = 28;
                            break;
                        case 27:
                            decoded[slot] = value;
                            encoded = "";
                            state = 28;
                            slot = 29;
                            break;
                        case 28:
                            decoded[slot] = value;
                            encoded = "";
                            state = 29;
                            slot = 30;
                            break;
                        case 29:
                            decoded[slot] = value;
                            encoded = "";
                            state = 30;
                            slot = 31;
                            break;
                        case 30:
                            decoded[slot] = value;
                            encoded = "";
                            state = 31;
                            slot = 32;
                            break;
                        case 31:
                            decoded[slot] = value;
                            encoded = "";
                            state = 32;
                            slot = 33;
                            break;
                        case 32:
                            decoded[slot] = value;
                            encoded = "";
                            state = 33;
                            slot = 34;
                            break;
                        case 33:
                            decoded[slot] = value;
                            encoded = "";
                            state = 34;
                            slot = 35;
                            break;
                        case 34:
                            decoded[slot] = value;
                            encoded = "";
                            state = 35;
                            slot = 36;
                            break;
                        case 35:
                            decoded[slot] = value;
                            encoded = "";
                            state = 36;
                            slot = 37;
                            break;
                        case 36:
                            decoded[slot] = value;
                            encoded = "";
                            state = 37;
                            slot = 38;
                            break;
                        case 37:
                            decoded[slot] = value;
                            encoded = "";
                            state = 38;
                            slot = 39;
                            break;
                        case 38:
                            decoded[slot] = value;
                            encoded = "";
                            state = 39;
                            slot = 40;
                            break;
                        case 39:
                            decoded[slot] = value;
                            encoded = "";
                            state = 40;
                            slot = 41;
                            break;
                        case 40:
                            decoded[slot] = value;
                            encoded = "";
                            state = 41;
                            slot = 42;
                            break;
                        case 41:
                            decoded[slot] = value;
                            encoded = "";
                            state = 42;
                            slot = 43;
                            break;
                        case 42:
                            decoded[slot] = value;
                            encoded = "";
                            state = 43;
                            slot = 44;
                            break;
                        case 43:
                            decoded[slot] = value;
                            encoded = "";
                            state = 44;
                            slot = 45;
                            break;
                        case 44:
                            decoded[slot] = value;
                            encoded = "";
                            state = 45;
                            slot = 46;
                            break;
                        case 45:
                            decoded[slot] = value;
                            encoded = "";
                            state = 46;
                            slot = 47;
                            break;
                        case 46:
                            decoded[slot] = value;
                            encoded = "";
                            state = 47;
                            slot = 48;
                            break;
                        case 47:
                            decoded[slot] = value;
                            // The static final field is assigned here alone, after all 49 slots
                            // are filled.
                            strings = decoded;
                            break outer;
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                    }
                    // Leaves the inner loop so the outer loop reloads the character array from the
                    // text just assigned.
                    break;
                }
                decoding = 1;
            }
        }
    }

    /**
     * Boxes the configured user id and checks membership, so a null list gives false instead of
     * throwing.
     */
    @Override
    public boolean containsCurrentUser() {
        long mine = AppConfig.getUserId();
        return this.userIds != null && this.userIds.contains(Long.valueOf(mine));
    }

    /**
     * Wraps the caller's callback for the group path of send. On code 0 it sets pending to 1
     * before forwarding, so a second send on the message is refused. Any code and description
     * reach the caller unchanged.
     */
    final class WrappedCallback extends ResultCallback {
        private ResultCallback callback;

        WrappedCallback(ResultCallback callback2) {
            this.callback = callback2;
        }

        @Override
        public final void onResult(int code, String desc) {
            if (code == 0) {
                Message.this.setPending(1);
            }
            MessageHelper.dispatchCallback(this.callback, code, desc);
        }
    }
}
