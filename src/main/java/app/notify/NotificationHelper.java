/*
 * Routes incoming chat messages from loading to storage and user notification. A message is loaded
 * through ContentLoader, then dispatch starts a download when its content is an image, a file or
 * custom content, and the download callback resumes the flow later. Messages with nothing to
 * download go straight to enqueue. enqueue either runs handleMessage at once, when the running
 * flag is set, or parks the message as a PendingTask in the shared queue. handleMessage makes sure
 * contact or group data is synced, records the message index and posts an event, and may then
 * build a system notification. start and stop toggle the running flag, and stop also discards the
 * queue.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.im.android.helpers.IMReceiver;

import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;
import app.cache.callback.FileCallback;
import app.cache.entry.ContentResult;
import app.cache.entry.CustomContent;
import app.cache.entry.FileUpload;
import app.cache.entry.ImageEntry;
import app.cache.entry.UrlEntry;
import app.chat.model.ConversationBase;
import sdk.im.android.client.api.model.GroupInfo;
import app.message.sync.ChatEvent;
import app.message.sync.ItemListResult;
import app.message.sync.PlainEvent;
import chat.type.ChatType;
import chat.type.ContentType;
import chat.type.DeliveryMode;
import chat.type.PushPriority;
import app.cache.store.MessageCache2;
import app.cache.store.GroupCache;
import app.cache.store.MessageCache;
import sdk.im.android.client.event.EventBus;
import app.cache.loader.ContactSyncTask;
import app.cache.loader.PageLoader;
import app.cache.loader.PagesBatchLoader;
import app.cache.loader.SyncTask;
import app.proto.metrics.ChatDetails;
import app.proto.metrics.ContactRef;
import app.proto.metrics.ConversationRequest;
import app.proto.metrics.MessageQuery;
import app.request.ContentLoader;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.download.HttpDownloader;
import app.chat.store.ConversationManager;
import app.chat.store.ConversationStore;
import app.chat.store.DownloadRecord;
import app.chat.store.Message;
import bolts.Task;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息处理的事件分发类
 */
public final class NotificationHelper {
    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls still build
     * only one helper.
     */
    private static NotificationHelper instance;
    private static final String[] STRINGS;
    private static final String[] CALLBACK_STRINGS;
    /**
     * Set by start and cleared by stop. While false, enqueue parks messages in the queue instead
     * of handling them.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Messages that finished loading while the helper was stopped; stop empties it and start logs
     * its size before launching a RetryTask.
     */
    DownloadQueue queue = new DownloadQueue();
    /**
     * Time of the last notification allowed to use the configured sound, vibration and light
     * flags; showNotification uses it to throttle alerts.
     */
    private long lastNotifyTime = 0L;
    /**
     * Field initializers run before the constructor body, so this manager is already available
     * when the constructor registers a channel on it; the static block below has filled STRINGS
     * before any instance exists.
     */
    private NotificationManager notificationManager = (NotificationManager) AppContext
            .context.getSystemService(STRINGS[53]);

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        // Every entry is decoded once at class initialization with the same five masks, and the
        // results are read by index throughout the class.
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n], (char) 52, (char) 124, (char) 45, (char) 72, (char) 57);
        }

        // The callback strings use a separate set of five masks and are read only by
        // DownloadCallback.
        String[] callbackEncoded = {"", ""};
        CALLBACK_STRINGS = new String[callbackEncoded.length];
        for (int n = 0; n < callbackEncoded.length; n++) {
            CALLBACK_STRINGS[n] = decode(callbackEncoded[n], (char) 114, (char) 34, (char) 74, (char) 37,
                    (char) 76);
        }
    }

    // Undoes the rotating five-value XOR mask applied to the string literals.
    private static String decode(String value, char m0, char m1, char m2, char m3, char m4) {
        char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            char mask;
            // The mask cycles with the character position, so positions 0, 5 and 10 use m0;
            // position 7 gives 7 % 5 = 2 and uses m2.
            switch (pos % 5) {
                case 0:
                    mask = m0;
                    break;
                case 1:
                    mask = m1;
                    break;
                case 2:
                    mask = m2;
                    break;
                case 3:
                    mask = m3;
                    break;
                default:
                    mask = m4;
                    break;
            }
            chars[pos] ^= mask;
        }
        // Interning makes equal decoded strings share a single instance.
        return new String(chars).intern();
    }

    /**
     * The channel id and the channel name are the same decoded string, and showNotification later
     * attaches its builders to that same id.
     */
    private NotificationHelper() {
        {
            final String channelId = STRINGS[11];
            final String channelName = STRINGS[11];
            // On Android O and later, the channel class and the manager's registration method are
            // resolved by name at runtime, and a channel with default importance is registered.
            // Any reflection failure only prints a stack trace, so construction still succeeds
            // without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Class c = Class.forName(STRINGS[52]);
                    Constructor constructor = c.getConstructor(String.class, CharSequence.class,
                            int.class);
                    Object channel = constructor.newInstance(channelId, channelName,
                            NotificationManager.IMPORTANCE_DEFAULT);
                    Method m = notificationManager.getClass().getMethod(STRINGS[54], c);
                    m.invoke(notificationManager, channel);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Posts the result of a message operation on the event bus. Chatroom messages are wrapped as a
     * one-element list in an ItemListResult; every other case, including a null message, becomes a
     * PlainEvent.
     */
    public static void postEvent(int status, String error, chat.model.Message chatMessage) {
        ChatEvent event;
        if (chatMessage != null && chatMessage.getSessionType() == ChatType.chatroom) {
            event = new ItemListResult(status, error, Collections.singletonList(chatMessage));
        } else {
            event = new PlainEvent(status, error, chatMessage);
        }
        EventBus.getInstance().post(event);
    }

    /**
     * Null messages are ignored; otherwise the full suppression checks in showNotification still
     * apply.
     */
    public final void show(Message chatMessage) {
        if (chatMessage != null) {
            showNotification(chatMessage);
        }
    }

    /**
     * Loads a message from a query record and returns it right away, even while its download is
     * still running. Returns null without loading anything when the sign-in check fails.
     */
    public final Message loadMessage(MessageQuery query, boolean notify, boolean storeRecord, int status) {
        if (!MessageHelper.checkSignedIn(STRINGS[8])) {
            Logger.warn(STRINGS[4], STRINGS[7]);
            return null;
        }

        String id = query.getHeader().getValue();
        Logger.debug(STRINGS[4], STRINGS[9] + id);

        Message chatMessage = ContentLoader.loadFromRecord(query, status);
        // dispatch returns true when a download was started, and in that case DownloadCallback
        // calls enqueue once it finishes. Only content that needs no download is enqueued here,
        // which keeps the same message from being handled twice.
        if (!dispatch(chatMessage, notify, storeRecord, false)) {
            enqueue(chatMessage, notify, storeRecord);
        }
        return chatMessage;
    }

    /**
     * Batch variant: when not signed in, the returned task completes with a null collection rather
     * than failing. Otherwise the batch built by ContentLoader is passed on to MessagesCallback.
     */
    public final Task<Collection<Message>> loadMessages(long token, List<ConversationRequest> requests, Map<Long,
            ContactRef> users, Collection<Long> offsets,
                                                  Collection<Long> skipped) {
        if (!MessageHelper.checkSignedIn(STRINGS[49])) {
            Logger.warn(STRINGS[4], STRINGS[48]);
            return Task.forResult(null);
        }
        return ContentLoader.buildBatch(token, requests, users, offsets, skipped)
                .continueWith(new MessagesCallback(this));
    }

    /**
     * Runs the load on a background thread, so the caller never blocks on network or disk work.
     */
    public final void loadAsync(ConversationRequest request, int flag) {
        Task.callInBackground(new ChatLoadTask(this, request, flag));
    }

    public final void loadAsyncQuery(MessageQuery query) {
        Task.callInBackground(new ChatQueryTask(this, query));
    }

    /**
     * Same flow as loadMessage, but for a conversation request, and the record is always stored.
     * The two debug lines only log the message identity and the sender, target and message ids.
     */
    Message fetchMessage(ConversationRequest request, boolean notify, int flag) {
        if (!MessageHelper.checkSignedIn(STRINGS[3])) {
            Logger.warn(STRINGS[4], STRINGS[2]);
            return null;
        }

        ChatDetails chatDetail = request.getDetails();
        Logger.debug(STRINGS[4], STRINGS[6] + chatDetail.getHeader().getValue());
        Logger.debug(STRINGS[4], STRINGS[1] + request.getRequestInfo()
                .getSenderId() + STRINGS[5] + request.getRequestInfo().getTargetId() + STRINGS[0]
                + request.getRequestInfo().getMessageId());

        Message message = ContentLoader.loadFromEntry(request, flag);
        // Some type of content in request does not require downloading,
        // so we can show notification immediately
        if (message != null) {
            // The null check above matters because dispatch dereferences the message content
            // straight away.
            if (!dispatch(message, notify, true, false)) {
                enqueue(message, notify, true);
            }

        }
        return message;
    }

    /**
     * Central processing step for a loaded message, called from enqueue either at once or later
     * for queued messages. The conversation must already exist in MessageCache2; if it does not,
     * the message is only logged and no record or notification follows.
     */
    final void handleMessage(Message chatMessage,
                            boolean notify, boolean storeRecord) {
        if (chatMessage != null) {
            ConversationStore chat = MessageCache2.getInstance().loadMessage(chatMessage
                            .getSessionType(),
                    chatMessage.getIdText(), chatMessage.getAppKey());
            if (chat != null) {
                switch (chat.getChatType()) {
                    case single:
                        // For a single chat whose peer is not cached yet, a background contact
                        // sync is started. Processing continues without waiting for it.
                        if (MessageCache.getInstance().loadByKeys(chat.getUuid(), chat.getOwnerName()) == null) {
                            new ContactSyncTask(chat.getUuid(), chat.getOwnerName(), null, false, false, true)
                                    .execute();
                        }
                        break;
                    case group:
                        long groupId;
                        // A group conversation whose uuid is not numeric stops processing here, so
                        // no index is recorded, no event is posted and no notification is shown.
                        try {
                            groupId = Long.parseLong(chat.getUuid());
                        } catch (NumberFormatException exception) {
                            Logger.verbose(STRINGS[4], STRINGS[44]);
                            return;
                        }

                        ConversationManager group = GroupCache.getInstance()
                                .get(groupId);

                        // An unknown group gets a full PageLoader sync. A known group is re-synced
                        // with PagesBatchLoader only when its id list is empty.
                        if (group == null) {
                            /**
                             * 获取组内信息
                             */
                            SyncTask syncTask = new PageLoader(groupId,
                                    null, false, false, false);
                            syncTask.execute();
                        } else {
                            if (group.getIds().isEmpty()) {
                                SyncTask syncTask = new PagesBatchLoader(groupId, false,
                                        true);
                                syncTask.execute();
                            }
                        }
                        break;
                    default:
                        break;
                }

                if (storeRecord) {
                    GroupInfo sender = chatMessage.resolveDelegate();
                    if (sender != null) {
                        // The message timestamp is compared with the sender's version. For
                        // example, a message with timestamp 2000 from a sender stored with version
                        // 1500 triggers a contact refresh, while version 2500 does not.
                        if (chatMessage.getTimestamp() > sender.getVersion()) {
                            Logger.debug(STRINGS[4], STRINGS[43]);
                            (new ContactSyncTask(sender.getId(), null, true, false, false))
                                    .execute();
                        }
                    }

                    // The index is recorded and the event posted only when storeRecord is set;
                    // fetchMessage always sets it, and loadMessage passes its caller's choice.
                    chat.recordMessageIndex(chatMessage.getFileId().longValue(), chatMessage.getMessageIndex());
                    NotificationHelper.postEvent(0, STRINGS[47],
                            chatMessage);
                }
                // Only messages whose delivery mode is receive can raise a notification, and only
                // when the caller asked for one.
                if (notify && DeliveryMode.receive == chatMessage.getDeliveryMode()) {
                    showNotification(chatMessage);
                }

            } else {
                Logger.debug(STRINGS[4], STRINGS[45]);
            }
        } else {
            Logger.info(STRINGS[4], STRINGS[46]);
        }
    }

    /**
     * This runs both on the loading path and from DownloadCallback. When running, the message is
     * handled on the calling thread, which may be a download callback thread.
     */
    private void enqueue(Message chatMessage, boolean notify, boolean storeRecord) {
        if (running.get()) {
            Logger.debug(STRINGS[4], STRINGS[51]);
            handleMessage(chatMessage, notify, storeRecord);
        } else {
            Logger.debug(STRINGS[4], STRINGS[50] + queue.size);
            queue.add(new PendingTask(chatMessage, notify, storeRecord));
        }
    }

    /**
     * Returns true when an asynchronous download was started, which means DownloadCallback owns
     * the rest of the flow; false means the caller must enqueue. wifiOnly is passed to
     * HttpDownloader for images and files but not to custom content downloads.
     */
    private boolean dispatch(Message chatMessage, boolean notify, boolean storeRecord,
                             boolean wifiOnly) {
        boolean downloading = true;
        HttpDownloader downloader = new HttpDownloader();
        FileCallback callback = new DownloadCallback(chatMessage, notify, storeRecord);
        {
            if (chatMessage.getContent() instanceof ImageEntry) {
                ImageEntry imageInfo = (ImageEntry) chatMessage.getContent();
                downloader.download(chatMessage, imageInfo.getRelativePath(), imageInfo
                        .getCrc(),
                        imageInfo.getFormat(), callback, wifiOnly);
            } else if (chatMessage.getContent() instanceof FileUpload) {
                FileUpload file = (FileUpload) chatMessage.getContent();
                downloader.download(chatMessage, file.getRelativePath(), callback, wifiOnly);
            } else if (chatMessage.getContent() instanceof CustomContent) {
                CustomContent custom = (CustomContent) chatMessage.getContent();
                custom.download(chatMessage, callback);
            } else {
                // Any other content type needs no download, so the caller handles it immediately.
                downloading = false;
            }
        }
        return downloading;
    }

    /**
     * Builds and posts a system notification unless one of several suppression checks applies.
     * Every flag must pass: debug mode returns at once, and then day mode 1, the app-wide bit
     * 0x80000000, a disabled notify flag in extra info, a per-conversation value of 1, or the
     * message belonging to the current session key each block it. Event content is blocked unless
     * its extra info is customized.
     */
    private void showNotification(Message chatMessage) {
        if (AppContext.debug) {
            Logger.debug(STRINGS[4], STRINGS[17]);
            return;
        }
        int mode = AppConfig.getMode();
        boolean dnd_day = false;
        if (mode == 0x00000001) {
            dnd_day = true;
        }
        boolean dnd_group = false;
        ChatType type = chatMessage.getSessionType();
        String sessionUid;
        // Single chats use idText plus appKey as the session key and read the peer's no-disturb
        // value. Other session types use idText alone and read the conversation's unread count.
        if (ChatType.single == type) {
            sessionUid = chatMessage.getIdText() + chatMessage.getAppKey();
            GroupInfo peer = (GroupInfo) chatMessage.getConversation();
            if (0x00000001 == peer.getNoDisturb()) {
                dnd_group = true;
            }
        } else {
            sessionUid = chatMessage.getIdText();
            ConversationBase convEntry = (ConversationBase) chatMessage.getConversation();
            if (0x00000001 == convEntry.getUnreadCount()) {
                dnd_group = true;
            }
        }

        boolean showDetail = true;
        if (chatMessage.getExtraInfo() != null) {
            showDetail = chatMessage.getExtraInfo().isNotifyEnabled();
        }
        // A message for the session stored in AppContext.currentKey does not produce a
        // notification.
        boolean dnd_self = sessionUid.equals(AppContext.currentKey);
        boolean dnd_app = ((AppConfig.getFlags()) & 0x80000000) != 0;
        boolean dnd_transparent = false;
        boolean dnd_summary = false;

        if (ContentType.EVENT == chatMessage.getContentType()) {
            dnd_transparent = true;
        }

        if (chatMessage.getExtraInfo() != null) {
            if (chatMessage.getExtraInfo().isCustomized()) {
                dnd_summary = true;
            }
        }

        if (!dnd_day && !dnd_app && showDetail && !dnd_group && !dnd_self &&
                (!dnd_transparent || dnd_summary)) {
            Notification notification = null;
            long timestamp = System.currentTimeMillis();

            int flags = AppConfig.getFlags();
            // Throttling: a notification within 5 seconds of the last one that used flags is still
            // shown, but without sound, vibration or lights. For example, alerts at 0 ms and 3000
            // ms leave lastNotifyTime at 0, so one at 6000 ms (6000 ≥ 5000) uses the flags again.
            // Math.abs also applies the throttle when the clock moves backwards.
            if (Math.abs(timestamp - lastNotifyTime) < 5 * 1000) {
                flags = 0;
            } else {
                lastNotifyTime = timestamp;
            }

            ConversationStore chatEntry = MessageCache2.getInstance().loadMessage(chatMessage
                            .getSessionType(),
                    chatMessage.getIdText(), chatMessage.getAppKey());

            // If the conversation is missing, the notification stays null and the final notify
            // step is skipped.
            if (chatEntry == null) {
                Logger.error(STRINGS[4], STRINGS[31]);
            } else {
                int count = chatEntry.getCount();
                String countLabel = "";
                String text;
                DownloadRecord sender = (DownloadRecord) chatMessage.resolveDelegate();

                text = chatMessage.getTag();
                // The tag is used as the text when it is non-empty and getNumber is 1. Otherwise
                // the sender's display name wins, and an empty tag falls back to
                // getDisplayName(false), or to the sender id when there is no sender. A non-empty
                // tag with no usable display name is kept.
                if (!TextUtils.isEmpty(text) && chatMessage.getNumber().intValue() == 0x00000001) {
                    // keep the message body as it is
                } else {
                    if (sender != null && !TextUtils.isEmpty(sender.getDisplayName())) {
                        text = sender.getDisplayName();
                    } else if (TextUtils.isEmpty(text)) {
                        if (sender != null) {
                            text = sender.getDisplayName(false);
                        } else {
                            text = chatMessage.getSenderId();
                        }
                    }
                }

                // The count suffix appears only for more than one message; for example, a count of
                // 3 is formatted into the STRINGS[27] pattern.
                if (count > 1) {
                    countLabel = String.format(Locale.CHINA, STRINGS[27], count);
                }

                String trueName = text;
                // Group titles use the group name, then the conversation title, then a fixed
                // fallback string. Other chats use the text chosen above.
                if (ChatType.group == chatEntry.getChatType()) {
                    ConversationBase groupEntry = (ConversationManager) chatEntry
                            .getConversation();
                    trueName = (null != groupEntry && !TextUtils.isEmpty
                            (groupEntry.getName())) ? groupEntry.getName() : !TextUtils
                            .isEmpty(chatEntry.getTitle()) ?
                            chatEntry.getTitle() : STRINGS[21];
                }

                String title = trueName + countLabel;
                String content = "";
                String ticker = "";

                // Result content shows its own text for both content and ticker, with no sender
                // prefix.
                if (ContentType.RESULT == chatMessage.getContentType()) {
                    content = ((ContentResult) chatMessage.getContent()).getText();
                    ticker = content;
                } else {
                    // Customized extra info replaces the title and body. Its prefix is added only
                    // when the message mentions the current user or is flagged single-user.
                    if (chatMessage.getExtraInfo() != null && chatMessage.getExtraInfo().isCustomized()) {
                        title = chatMessage.getExtraInfo().getTitle();

                        String prefix = "";
                        if (chatMessage.containsCurrentUser() || chatMessage.isSingleUser()) {
                            prefix = "" + chatMessage.getExtraInfo().getPrefix();
                        }
                        Logger.debug(STRINGS[4], STRINGS[42] + chatMessage.containsCurrentUser() +
                                STRINGS[24] + chatMessage.isSingleUser() + STRINGS[28] +
                                chatMessage.getExtraInfo().getPrefix());
                        content = prefix + chatMessage.getExtraInfo().getText();
                        Logger.debug(STRINGS[4], STRINGS[33] + content);
                        ticker = content;
                    } else {
                        String prefix = "";
                        if (chatMessage.containsCurrentUser()) {
                            prefix = STRINGS[25];
                        }

                        // This check comes second, so a single-user message uses STRINGS[19] even
                        // when it also mentions the current user.
                        if (chatMessage.isSingleUser()) {
                            prefix = STRINGS[19];
                        }

                        String line = prefix + text + "";

                        // Media types get fixed suffixes, which differ between ticker and content.
                        // URL content shows the actual URL in both, and any other type falls back
                        // to STRINGS[34] and STRINGS[14].
                        switch (chatMessage.getContentType()) {
                            case IMAGE:
                                ticker = line + STRINGS[13];
                                content = line + STRINGS[15];
                                break;

                            case FILE:
                                ticker = line + STRINGS[35];
                                content = line + STRINGS[30];
                                break;
                            case LOCATION:
                                ticker = line + STRINGS[40];
                                content = line + STRINGS[18];
                                break;
                            case VIDEO:
                                ticker = line + STRINGS[39];
                                content = line + STRINGS[23];
                                break;
                            case URL:
                                content = line + ((UrlEntry) chatMessage.getContent()).getUrl();
                                ticker = content;
                                break;
                            case PROFILE:
                                ticker = line + STRINGS[36];
                                content = line + STRINGS[41];
                                break;
                            default:
                                ticker = line + STRINGS[34];
                                content = line + STRINGS[14];
                                break;
                        }
                    }
                }
                ApplicationInfo app = AppContext.context.getApplicationInfo();
                Intent intent = new Intent(AppContext.context, IMReceiver.class);
                intent.addCategory(AppContext.context.getPackageName());
                // The extras carry the conversation id, app key, chat type and file id to
                // IMReceiver when the notification is tapped.
                intent.putExtra(STRINGS[20], STRINGS[38]);
                intent.putExtra(STRINGS[22], chatMessage.getIdText());
                intent.putExtra(STRINGS[32], chatMessage.getAppKey());
                intent.putExtra(STRINGS[37], chatEntry.getChatType().toString());
                intent.putExtra(STRINGS[12], chatMessage.getFileId());

                // The request code is the hash of idText plus appKey, the same value used as the
                // notification id. With FLAG_UPDATE_CURRENT, a newer message in the same
                // conversation replaces the extras of the earlier pending intent.
                PendingIntent contentIntent = PendingIntent.getBroadcast(AppContext.context,
                        (chatMessage.getIdText() + chatMessage.getAppKey()).hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Before Honeycomb, the legacy Notification fields are set by hand. Newer versions
                // use Notification.Builder.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES
                        .HONEYCOMB) {
                    notification = new Notification();
                    notification.setLatestEventInfo(AppContext.context, title, ticker,
                            contentIntent);
                    notification.icon = app.icon;
                    notification.when = System.currentTimeMillis();
                    notification.tickerText = content;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                } else {
                    int id = AppContext.context.getResources().getIdentifier(STRINGS[16],
                            STRINGS[26], AppContext.context.getPackageName());
                    // getIdentifier returns 0 when no resource by that name exists, so the small
                    // icon falls back to the application icon.
                    if (id == 0) {
                        id = app.icon;
                    }

                    Notification.Builder builder = new Notification.Builder(AppContext
                            .context).setContentTitle(title)
                            .setContentText(ticker).setTicker(content).setSmallIcon(id)
                            .setLargeIcon(BitmapFactory.decodeResource(AppContext.context
                                    .getResources(), app.icon))
                            .setAutoCancel(true).setContentIntent(contentIntent);
                    String channelId = STRINGS[11];
                    // On O and later, the channel id registered in the constructor is applied by
                    // invoking the builder method by name. A failure only prints a stack trace,
                    // and the notification is still built.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            Method m = builder.getClass().getMethod(STRINGS[29], String.class);
                            m.invoke(builder, channelId);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                    // getNotification is used below Jelly Bean; build is used from Jelly Bean on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES
                            .JELLY_BEAN) {
                        notification = builder.getNotification();
                    } else {
                        notification = builder.build();
                    }
                }

                // Bits 0, 1 and 2 of the flags enable sound, vibration and lights. The flags are 0
                // when the 5-second throttle applied.
                if ((flags & 1) != 0) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }

                if ((flags & 2) != 0) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }

                if ((flags & 4) != 0) {
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                }
            }

            // A notification is posted only when AppConfig's timeout is non-zero. Its id matches
            // the pending intent code, so each conversation shows at most one notification, and
            // cancelNotification can remove it.
            if (notification != null && 0L != AppConfig.getTimeout()) {
                notificationManager.notify((chatMessage.getIdText() + chatMessage
                        .getAppKey()).hashCode(), notification);
            }
        }
    }

    /**
     * Cancels every notification from this manager and stops direct handling. Pending tasks are
     * discarded rather than processed.
     */
    public final void stop() {
        notificationManager.cancelAll();
        running.set(false);
        queue.clear();
    }

    /**
     * Sets the running flag before the retry thread starts, so messages arriving from then on are
     * handled directly instead of queued.
     */
    public final void start() {
        running.set(true);
        if (running.get()) {
            Logger.debug(STRINGS[4], STRINGS[10] + queue.size);
            new Thread(new RetryTask(this)).start();
        }
    }

    /**
     * Uses the same idText plus appKey hash as showNotification, so it removes exactly that
     * conversation's notification. Nothing happens when either argument is null.
     */
    public final void cancelNotification(final String id, final String appKey) {
        if (id != null && appKey != null) {
            notificationManager.cancel((id + appKey).hashCode());
        }
    }

    /**
     * Resumes the message flow once a download started by dispatch finishes, carrying over the
     * caller's notify and storeRecord choices.
     */
    private final class DownloadCallback extends FileCallback {
        private boolean notifyEnabled = true;
        private boolean storeRecord = true;
        private Message chatMessage;

        DownloadCallback(Message chatMessage, boolean notify, boolean storeRecord) {
            super(false);
            this.chatMessage = chatMessage;
            notifyEnabled = notify;
            this.storeRecord = storeRecord;
        }

        /**
         * Successful downloads store the local path on image and file content and persist the
         * updated content. Failures mark the message DOWNLOAD_FAILED, and the status update
         * applies only to received messages. Custom content skips this bookkeeping.
         */
        @Override
        public final void onComplete(int code, String desc, File file) {
            final String peerUid = chatMessage.getIdText();
            ChatType chatType = chatMessage.getSessionType();
            ConversationStore chat = MessageCache2.getInstance().loadMessage(chatType, peerUid,
                    chatMessage.getAppKey());
            // When the conversation no longer exists, the message is dropped and never enqueued.
            if (chat == null) {
                Logger.error(CALLBACK_STRINGS[1], CALLBACK_STRINGS[0]);
                return;
            }

            if (!(chatMessage.getContent() instanceof CustomContent)) {
                PushPriority status = PushPriority.DOWNLOADED;
                if (code == 0) {
                    switch (chatMessage.getContentType()) {
                        case IMAGE:
                            ImageEntry image = (ImageEntry) chatMessage.getContent();
                            image.setPath(file.getAbsolutePath());
                            break;

                        case FILE:
                            FileUpload fileInfo = (FileUpload) chatMessage.getContent();
                            fileInfo.setPath(file.getAbsolutePath());
                            break;

                        default:
                            break;
                    }

                    chat.updateContent(chatMessage, chatMessage.getContent());
                } else {
                    status = PushPriority.DOWNLOAD_FAILED;
                }

                if (DeliveryMode.receive == chatMessage.getDeliveryMode()) {
                    chat.updateContentType(chatMessage, status);
                }
            }

            // Reached after both success and failure, so a message whose download failed is still
            // handled and can still notify.
            enqueue(chatMessage, notifyEnabled, storeRecord);
        }
    }

    /**
     * Holds the arguments for a deferred handleMessage call while the helper is stopped.
     */
    final class PendingTask {
        public Message message;
        boolean storeRecord;
        boolean notify;

        public PendingTask(Message chatMessage, boolean notify, boolean storeRecord) {
            message = chatMessage;
            this.notify = notify;
            this.storeRecord = storeRecord;
        }

    }
}
