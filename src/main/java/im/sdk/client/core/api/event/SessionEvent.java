/*
 * Immutable event that combines a GroupInfo with one Kind from the enum below. Neither value is
 * checked for null.
 */
package im.sdk.client.core.api.event;

import sdk.im.android.client.api.model.GroupInfo;

public class SessionEvent {

    public enum Kind {
        ACTIVE,
        INACTIVE,
        RESUME,
        CLOSED
    }

    private final GroupInfo myInfo;

    private final Kind kind;

    public SessionEvent(GroupInfo myInfo, Kind kind) {
        this.myInfo = myInfo;
        this.kind = kind;
    }

    public GroupInfo getMyInfo() {
        return myInfo;
    }

    public Kind getKind() {
        return kind;
    }
}
