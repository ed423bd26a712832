/*
 * A progress receiver whose isActive returns false unless a subclass overrides it.
 */
package chat.api.listener;

public abstract class ProgressListener {
    public boolean isActive() {
        return false;
    }

    public abstract void onProgress(double percent);
}
