package chat.api.listener;

/** Listener of a message's upload progress, registered with Message.onProgress. */
public abstract class ProgressListener {
    private final boolean active;

    public ProgressListener() {
        this(false);
    }

    public ProgressListener(boolean active) {
        this.active = active;
    }

    /** An active listener is called on the priority executor. */
    public boolean isActive() {
        return active;
    }

    /** percent: the part sent, from 0.0 to 1.0. */
    public abstract void onProgress(double percent);
}
