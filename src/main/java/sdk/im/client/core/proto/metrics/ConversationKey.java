/*
 * Immutable holder for the key string that ties message and receipt batches to their conversation.
 */
package sdk.im.client.core.proto.metrics;

public final class ConversationKey {

    private final String key;

    public ConversationKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
