/*
 * Values held in Message.direction and returned by getPushPriority.
 */
package chat.type;

public enum PushPriority {
    created,
    sending,
    SENT,
    FAILED,
    DOWNLOADED,
    DOWNLOAD_FAILED
}
