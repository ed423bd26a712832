package app.cache.store;

final class HasRowsFilter implements d.d.b.a.a.d_2 {
    final ConversationLoader loader;

    HasRowsFilter(ConversationLoader conversationLoader) {
        this.loader = conversationLoader;
    }

    @Override
    public final Object a(d.d.b.a.a.n then) {
        return (Long) then.c() > 0L;
    }
}
