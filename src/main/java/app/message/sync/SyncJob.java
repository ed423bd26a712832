package app.message.sync;

/**
 * An event about a group that names users and carries a text (label); the lookups of the users and the group it
 * names answer through LoadCallback with the label.
 */
public class SyncJob {

    /** answered with (user profile or group, label) */
    public abstract static class LoadCallback extends app.messaging.sdk.api.ResultCallback {

        public LoadCallback() {
        }

        public LoadCallback(boolean active) {
            super(active);
        }
    }

    final String label;

    public SyncJob(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
