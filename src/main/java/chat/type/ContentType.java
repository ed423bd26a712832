/*
 * Message content kinds. Message.isSendable rejects EVENT, PROMPT and UNSUPPORTED.
 */
package chat.type;

public enum ContentType {
    RESULT,
    IMAGE,
    AUDIO,
    VIDEO,
    FILE,
    URL,
    THUMBNAIL,
    COMPOSITE,
    EVENT,
    PROMPT,
    UNSUPPORTED,
    LOCATION,
    PROFILE,
    TEXT,
    NUMBER
}
