/*
 * Casts the first parameter to List<GroupInfo> for onResponse, or passes null when none is given.
 * The cast is unchecked, so a wrong element type only fails when an element is read;
 * BlockedUsersTask supplies such a list.
 */
package sdk.im.core.internal.request.callback;

import java.util.List;

import app.messaging.sdk.api.ResultCallback;
import sdk.im.android.client.api.model.GroupInfo;

public abstract class GetUserInfoListCallback extends ResultCallback {
    public GetUserInfoListCallback() {
    }

    public GetUserInfoListCallback(boolean active) {
        super(active);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(int code, String desc, Object... params) {
        onResponse(code, desc, params.length > 0 ? (List<GroupInfo>) params[0] : null);
    }

    public abstract void onResponse(int code, String desc, List<GroupInfo> userInfos);
}
