package im.sdk.client.core.api.event;

import sdk.im.android.client.api.model.GroupInfo;

/**
 * Posted when the server changes the state of the current user's session.
 */
public class SessionEvent {

    public enum Kind {
        /** the session is active again (logged in on this device) */
        ACTIVE,
        /** the session is no longer active here */
        INACTIVE,
        /** the session goes on after an interruption */
        RESUME,
        /** the session was closed by the server */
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
