package im.sdk.client.core.api.event;

import sdk.im.android.client.api.model.GroupInfo;

/**
 * Posted when the current user's session stops being active here (with SessionEvent INACTIVE).
 */
public class InactiveInfoEvent {

    private final GroupInfo myInfo;

    public InactiveInfoEvent(GroupInfo myInfo) {
        this.myInfo = myInfo;
    }

    public GroupInfo getMyInfo() {
        return myInfo;
    }
}
