package app.cache.summary;

/** The stored receipt state of one message: its row, its server id, the state and the time the state was set. */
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

    public int getId() {
        return id;
    }

    public long getLinkId() {
        return linkId;
    }

    public int getState() {
        return state;
    }

    public long getStateTime() {
        return stateTime;
    }
}
