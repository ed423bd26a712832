package sdk.im.core.internal.request.event;

import sdk.im.android.client.api.model.GroupInfo;

/**
 * Posted when the current user's info was fetched again after a server notice.
 */
public class UserInfoEvent {

    private final GroupInfo userInfo;

    public UserInfoEvent(GroupInfo userInfo) {
        this.userInfo = userInfo;
    }

    public GroupInfo getUserInfo() {
        return userInfo;
    }
}
