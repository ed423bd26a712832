/*
 * Declares a callback interface that receives a code, error text and an empty Result object.
 */
package app.cache.loader;

public final class Loader {

    public interface Callback {

        void onResult(int code, String error, Result result);
    }

    public static class Result {
    }
}
