/*
 * Immutable event that carries one GroupInfo, read back through getMyInfo.
 */
package im.sdk.client.core.api.event;

import sdk.im.android.client.api.model.GroupInfo;

public class ActiveInfoEvent {

    private final GroupInfo myInfo;

    public ActiveInfoEvent(GroupInfo myInfo) {
        this.myInfo = myInfo;
    }

    public GroupInfo getMyInfo() {
        return myInfo;
    }
}
