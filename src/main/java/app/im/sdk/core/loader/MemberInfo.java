/*
 * Holds a nickname and avatar URL, both marked so JsonUtil's Gson reads and writes them.
 */
package app.im.sdk.core.loader;

import com.google.gson.annotations.Expose;

public final class MemberInfo {
    @Expose
    public String nickname;

    @Expose
    public String avatarUrl;
}
