/*
 * Gson-mapped base record for a user profile. Each field is read from and written to the JSON key
 * in its SerializedName, and subclasses decide the display name. Field lists those JSON keys as
 * constants, and ItemState is the enum stored under "gender".
 */
package sdk.im.android.client.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public abstract class GroupInfo {

    /**
     * toString returns the JSON key, so STATUS prints as "gender", TEXT as "region", EXTRA as
     * "birthday" and ALL as "all".
     */
    public enum Field {
        NAME("name"),
        NICKNAME("nickname"),
        SIGNATURE("signature"),
        STATUS("gender"),
        TEXT("region"),
        EXTRA("birthday"),
        EXTRAS("extras"),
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

    /**
     * Because of SerializedName, Gson writes and reads these as the strings "0", "1" and "2", not
     * as constant names.
     */
    public enum ItemState {
        @SerializedName("0")
        PRIMARY,
        @SerializedName("1")
        SECONDARY,
        @SerializedName("2")
        TERTIARY;

        /**
         * Input out of range falls back to PRIMARY: fromOrdinal(1) gives SECONDARY, while
         * fromOrdinal(-1) and fromOrdinal(3) give PRIMARY.
         */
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
    protected String region;

    @Expose
    @SerializedName("birthday")
    protected String birthday;

    @Expose
    @SerializedName("gender")
    protected ItemState gender;

    @Expose
    @SerializedName("extras")
    protected Map<String, String> extras;

    @Expose
    @SerializedName("avatar")
    protected String avatar;

    @Expose
    @SerializedName("no_disturb")
    protected int noDisturb;

    /**
     * Filled from the "mtime" key.
     */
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

    /**
     * Returns the value stored under "region".
     */
    public String getKey() {
        return region;
    }

    /**
     * Returns the value stored under "gender"; it is null when the JSON lacked that key.
     */
    public ItemState getState() {
        return gender;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public long getVersion() {
        return version;
    }

    public abstract String getDisplayName();
}
