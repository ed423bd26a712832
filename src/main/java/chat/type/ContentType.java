package chat.type;

/**
 * The kind of a message's content. The name is what the message table stores.
 * TEXT and NUMBER are the kinds of the two parts of a THUMBNAIL content (file and thumbnail).
 */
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
