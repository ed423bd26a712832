/*
 * Continuation that maps a Long result to a Boolean, true only when it is above zero: 1 gives
 * true, 0 gives false.
 */
package app.cache.store;

final class HasRowsFilter implements bolts.Continuation {
    final ConversationLoader loader;

    HasRowsFilter(ConversationLoader conversationLoader) {
        this.loader = conversationLoader;
    }

    @Override
    public final Object then(bolts.Task then) {
        return (Long) then.getResult() > 0L;
    }
}
