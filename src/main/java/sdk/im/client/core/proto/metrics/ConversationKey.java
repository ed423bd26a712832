package sdk.im.client.core.proto.metrics;

/**
 * Names the conversation of a sync entry: the ids of its two users, or the group id.
 */
public final class ConversationKey {

    private final String key;

    public ConversationKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
