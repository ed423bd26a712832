/*
 * Holds a package-visible label and nests LoadCallback, an abstract ResultCallback that adds
 * nothing.
 */
package app.message.sync;

public class SyncJob {

    public abstract static class LoadCallback extends app.messaging.sdk.api.ResultCallback {
    }

    String label;
}
