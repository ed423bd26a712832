/*
 * Same adaptation for a single GroupInfo: the first parameter is cast, or null is passed when
 * absent. Only the no-argument constructor is provided.
 */
package sdk.im.core.internal.request.callback;

import app.messaging.sdk.api.ResultCallback;
import sdk.im.android.client.api.model.GroupInfo;

public abstract class GetUserInfoCallback extends ResultCallback {
    @Override
    public final void onResult(int code, String desc, Object... params) {
        onResult(code, desc, params.length > 0 ? (GroupInfo) params[0] : null);
    }

    public abstract void onResult(int code, String desc, GroupInfo userInfo);
}
