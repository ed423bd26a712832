/*
 * Pairs a numeric id with a ConversationManager; the id is fixed at construction and the manager
 * can be replaced.
 */
package app.im.sdk.core.loader;

import app.chat.store.ConversationManager;

public final class LoadItem {
    public final long id;
    public ConversationManager group;

    public LoadItem(Long id, ConversationManager group) {
        this.id = id;
        this.group = group;
    }
}
