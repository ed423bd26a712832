/*
 * Immutable event that carries one GroupInfo, read back through getMyInfo.
 */
package im.sdk.client.core.api.event;

import sdk.im.android.client.api.model.GroupInfo;

public class InactiveInfoEvent {

    private final GroupInfo myInfo;

    public InactiveInfoEvent(GroupInfo myInfo) {
        this.myInfo = myInfo;
    }

    public GroupInfo getMyInfo() {
        return myInfo;
    }
}
