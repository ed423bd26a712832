/*
 * Carries one GroupInfo value, which the constructor sets once and the getter returns unchanged.
 */
package sdk.im.core.internal.request.event;

import sdk.im.android.client.api.model.GroupInfo;

public class UserInfoEvent {

    private final GroupInfo userInfo;

    public UserInfoEvent(GroupInfo userInfo) {
        this.userInfo = userInfo;
    }

    public GroupInfo getUserInfo() {
        return userInfo;
    }
}
