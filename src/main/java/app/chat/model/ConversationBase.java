package app.chat.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.im.android.client.api.model.GroupBase;

/**
 * The fields of a group (the name is historical) as the server sends them (JSON) and the group cache keeps them.
 * {@link app.chat.store.ConversationManager} adds the members and the requests.
 */
public abstract class ConversationBase implements GroupBase {

    /** The group id. */
    @Expose
    @SerializedName("gid")
    public long userId;

    /** The group name. */
    @Expose
    @SerializedName("name")
    public String token;

    /** The group description. */
    @Expose
    @SerializedName("desc")
    public String username;

    /** The owner's app key. */
    @Expose
    @SerializedName("appkey")
    public String appKey;

    /** The media id of the group's avatar. */
    @Expose
    @SerializedName("avatar")
    public String dirName;

    @Expose
    @SerializedName("max_members")
    public int maxItems;

    /** The group level, see {@link ChatMode.Kind}. */
    @Expose
    @SerializedName("level")
    public int pageSize;

    @Expose
    @SerializedName("flag")
    public int syncStatus;

    @Expose
    @SerializedName("type")
    public int chatType;

    /** No-disturb flag (1/0), -1 until read from the settings. */
    public int unreadCount = -1;

    /** Blocked flag (1/0), -1 until read from the settings. */
    public int notifyCount = -1;

    @Override
    public long getId() {
        return userId;
    }

    @Override
    public String getName() {
        return token;
    }

    @Override
    public String getDescription() {
        return username;
    }

    /** The media id of the avatar, to download it from. */
    public String getUrl() {
        return dirName;
    }

    /** The name, or when the group has none a name made of its members' names. */
    public String getDisplayName() {
        return !TextUtils.isEmpty(token) ? token : buildSummary(null);
    }

    /** A name made of up to five members' names, else the given text, else {@link #getFallbackSummary()}. */
    public abstract String buildSummary(String s);

    /** The text a group with neither name nor known members is shown by: its id. */
    public String getFallbackSummary() {
        return String.valueOf(userId);
    }
}
