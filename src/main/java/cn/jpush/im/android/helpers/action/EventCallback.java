/*
 * Posts a UserInfoEvent only for response code 0 with a non-null result; any other outcome is
 * dropped without notice.
 */
package cn.jpush.im.android.helpers.action;

import sdk.im.android.client.event.EventBus;
import sdk.im.core.internal.request.callback.GetUserInfoCallback;
import sdk.im.core.internal.request.event.UserInfoEvent;
import sdk.im.android.client.api.model.GroupInfo;

final class EventCallback extends GetUserInfoCallback {

    final SubscribeTask outer;

    EventCallback(SubscribeTask action)
    {
        outer = action;
    }

    @Override
    public final void onResult(int responseCode, String desc, GroupInfo userInfo)
    {
        if(responseCode == 0 && userInfo != null)
            EventBus.getInstance().post(new UserInfoEvent(userInfo));
    }
}
