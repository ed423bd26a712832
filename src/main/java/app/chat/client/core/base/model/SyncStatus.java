/*
 * Gson-mapped base for a member's sync status. The exposed fields are filled from the JSON keys
 * named in their annotations, while subclasses supply the group info and the sync state.
 * SyncStatusType maps each state to a stored int code.
 */
package app.chat.client.core.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.im.android.client.api.model.GroupInfo;

public abstract class SyncStatus {

    public enum SyncStatusType {
        CleanState(0),
        DirtyState(1),
        PendingState(2);

        private final int value;

        SyncStatusType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the three constants in order. An unknown code such as 3 returns null, so callers
         * must check the result before using it.
         */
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

    public String getDisplayName() {
        return displayName;
    }

    public abstract GroupInfo getGroupInfo();

    public abstract SyncStatusType getSyncStatusType();

    public boolean isStarred() {
        return starred;
    }

    /**
     * Returns the value read from the ctime key.
     */
    public long getTimestamp() {
        return version;
    }
}
