package app.cache.loader;

/**
 * A load whose outcome comes back through a Loader.Callback.
 */
public final class Loader {

    private Loader() {
    }

    public interface Callback {

        void onResult(int code, String error, Result result);
    }

    /** what a load delivers */
    public static class Result {
    }
}
