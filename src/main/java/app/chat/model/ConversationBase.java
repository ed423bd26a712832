/*
 * Gson-mapped base for a conversation that implements GroupBase. Fields are filled from the JSON
 * keys named in their annotations. getId, getName and getDescription return groupId, token and
 * username respectively. getDisplayName falls back to the subclass's buildSummary when token is
 * empty.
 */
package app.chat.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import sdk.im.android.client.api.model.GroupBase;

public abstract class ConversationBase implements GroupBase {

    @Expose
    @SerializedName("gid")
    public long groupId;

    @Expose
    @SerializedName("name")
    public String token;

    @Expose
    @SerializedName("desc")
    public String username;

    @Expose
    @SerializedName("appkey")
    public String appKey;

    @Expose
    @SerializedName("avatar")
    public String dirName;

    @Expose
    @SerializedName("max_members")
    public int maxItems;

    @Expose
    @SerializedName("level")
    public int pageSize;

    @Expose
    @SerializedName("flag")
    public int syncStatus;

    @Expose
    @SerializedName("type")
    public int chatType;

    /**
     * Neither this field nor notifyCount is read from JSON, and both start at -1.
     */
    public int unreadCount = -1;

    public int notifyCount = -1;

    @Override
    public long getId() {
        return groupId;
    }

    @Override
    public String getName() {
        return token;
    }

    @Override
    public String getDescription() {
        return username;
    }

    public String getUrl() {
        return dirName;
    }

    public String getDisplayName() {
        // A null or empty token sends the call to buildSummary, which is passed null.
        return !TextUtils.isEmpty(token) ? token : buildSummary(null);
    }

    public abstract String buildSummary(String s);

    /**
     * Returns the group id as text, for example "42" for groupId 42.
     */
    public String getFallbackSummary() {
        return String.valueOf(groupId);
    }
}
