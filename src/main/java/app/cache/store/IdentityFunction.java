package app.cache.store;

final class IdentityFunction implements d.d.b.a.a.d_2 {
    IdentityFunction() {
    }

    @Override
    public final Object a(d.d.b.a.a.n task) {
        return task;
    }
}
