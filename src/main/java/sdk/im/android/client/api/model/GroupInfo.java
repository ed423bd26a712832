package sdk.im.android.client.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A user's profile as the library hands it out (the name is historical: this is a user, not a group).
 * The internal record {@link app.chat.store.DownloadRecord} extends it.
 */
public abstract class GroupInfo {

    /** Profile fields that can be updated; {@link #toString()} is the key used in update maps and JSON. */
    public enum Field {
        NAME("name"),
        NICKNAME("nickname"),
        SIGNATURE("signature"),
        STATUS("gender"),
        TEXT("region"),
        EXTRA("birthday"),
        EXTRAS("extras"),
        /** All of the above at once. */
        ALL("all");

        private final String key;

        Field(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    /** A three-valued profile state (gender: unknown, male, female); in JSON its ordinal. */
    public enum ItemState {
        @SerializedName("0")
        PRIMARY,
        @SerializedName("1")
        SECONDARY,
        @SerializedName("2")
        TERTIARY;

        public static ItemState fromOrdinal(int ordinal) {
            ItemState[] values = values();
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : PRIMARY;
        }
    }

    @Expose
    @SerializedName("uid")
    protected long id;

    @Expose
    @SerializedName("username")
    protected String username;

    @Expose
    @SerializedName("appkey")
    protected String appKey;

    @Expose
    @SerializedName("nickname")
    protected String nickname;

    @Expose
    @SerializedName("name")
    protected String name;

    @Expose
    @SerializedName("signature")
    protected String signature;

    @Expose
    @SerializedName("region")
    protected String text;

    @Expose
    @SerializedName("birthday")
    protected String extra;

    @Expose
    @SerializedName("gender")
    protected ItemState state;

    @Expose
    @SerializedName("extras")
    protected Map<String, String> extras;

    @Expose
    @SerializedName("avatar")
    protected String avatar;

    @Expose
    @SerializedName("no_disturb")
    protected int noDisturb;

    @Expose
    @SerializedName("mtime")
    protected long version;

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    /** The short free-text field (region). */
    public String getKey() {
        return text;
    }

    public ItemState getState() {
        return state;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /** 1 when the current user has turned off notifications from this user. */
    public int getNoDisturb() {
        return noDisturb;
    }

    /** The profile's last modification time; messages carry it so that receivers can refresh a stale profile. */
    public long getVersion() {
        return version;
    }

    /** The note name if set, else the nickname, else the user name. */
    public abstract String getDisplayName();
}
