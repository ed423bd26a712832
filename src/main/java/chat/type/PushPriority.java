package chat.type;

/** The state of a message: sending for outgoing messages, media download for received ones. */
public enum PushPriority {
    created,
    sending,
    SENT,
    FAILED,
    DOWNLOADED,
    DOWNLOAD_FAILED
}
