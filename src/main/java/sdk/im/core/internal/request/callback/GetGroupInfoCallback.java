/*
 * Narrows the varargs result to a single ConversationBase argument: the first parameter is cast,
 * or null is passed when there is none. A first parameter of another type throws
 * ClassCastException before the subclass runs.
 */
package sdk.im.core.internal.request.callback;

import app.chat.model.ConversationBase;
import app.messaging.sdk.api.ResultCallback;

public abstract class GetGroupInfoCallback extends ResultCallback {
    public GetGroupInfoCallback() {
    }

    public GetGroupInfoCallback(boolean active) {
        super(active);
    }

    @Override
    public final void onResult(int code, String desc, Object... params) {
        onResult(code, desc, params.length > 0 ? (ConversationBase) params[0] : null);
    }

    public abstract void onResult(int code, String desc, ConversationBase groupInfo);
}
