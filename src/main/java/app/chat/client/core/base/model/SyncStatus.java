package app.chat.client.core.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.im.android.client.api.model.GroupInfo;

/**
 * A member of a group (the name is historical): the member's user id, role, join time, in-group nickname and mute
 * flag, plus the member's user profile once looked up. {@link app.chat.store.UserInfo} is the implementation.
 */
public abstract class SyncStatus {

    /** The member's role in the group. */
    public enum SyncStatusType {
        /** An ordinary member. */
        CleanState(0),
        /** The owner. */
        DirtyState(1),
        /** An admin. */
        PendingState(2);

        private final int value;

        SyncStatusType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static SyncStatusType fromCode(int code) {
            for (SyncStatusType type : values()) {
                if (type.value == code) {
                    return type;
                }
            }
            return null;
        }
    }

    @Expose
    @SerializedName("uid")
    protected long id;

    @Expose
    @SerializedName("role")
    protected int type;

    @Expose
    @SerializedName("ctime")
    protected long version;

    @Expose
    @SerializedName("group_nickname")
    protected String displayName;

    @Expose
    @SerializedName("muted")
    protected boolean starred;

    protected GroupInfo cachedGroup;

    /** The in-group nickname. */
    public String getDisplayName() {
        return displayName;
    }

    /** The member's user profile. */
    public abstract GroupInfo getGroupInfo();

    public abstract SyncStatusType getSyncStatusType();

    /** Whether the member is muted in the group. */
    public boolean isStarred() {
        return starred;
    }

    /** When the member joined the group. */
    public long getTimestamp() {
        return version;
    }
}
