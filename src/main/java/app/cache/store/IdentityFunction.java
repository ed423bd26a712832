/*
 * Continuation that returns the antecedent task itself, not that task's result.
 */
package app.cache.store;

final class IdentityFunction implements bolts.Continuation {
    IdentityFunction() {
    }

    @Override
    public final Object then(bolts.Task task) {
        return task;
    }
}
