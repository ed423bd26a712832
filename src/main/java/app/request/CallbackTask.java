package app.request;

import app.messaging.sdk.api.ResultCallback;

/** Delivers a result to a callback on an executor thread (see MessageHelper.dispatchCallbackMode). */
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
        // In this thread: MessageHelper calls the callback and logs what it throws.
        MessageHelper.dispatchCallbackMode(true, callback, code, desc, params);
    }
}
