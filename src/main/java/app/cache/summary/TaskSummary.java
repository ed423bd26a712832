/*
 * Immutable value holding a row's id, linked id, state and state time, with no accessors exposed.
 */
package app.cache.summary;

public final class TaskSummary {
    private final int id;
    private final long linkId;
    private final int state;
    private final long stateTime;

    public TaskSummary(int id, long linkId, int state, long stateTime) {
        this.id = id;
        this.linkId = linkId;
        this.state = state;
        this.stateTime = stateTime;
    }
}
