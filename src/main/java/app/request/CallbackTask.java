/*
 * Runnable that replays one captured result (callback, code, description and parameters) through
 * MessageHelper.dispatchCallbackMode with true as the first argument. This lets the result be
 * handed to an executor and delivered later.
 */
package app.request;

import app.messaging.sdk.api.ResultCallback;

final class CallbackTask implements Runnable {
    private final ResultCallback callback;
    private final int code;
    private final String desc;
    private final Object[] params;

    CallbackTask(ResultCallback callback, int code, String desc, Object[] params) {
        this.callback = callback;
        this.code = code;
        this.desc = desc;
        this.params = params;
    }

    @Override
    public void run() {
        MessageHelper.dispatchCallbackMode(true, callback, code, desc, params);
    }
}
