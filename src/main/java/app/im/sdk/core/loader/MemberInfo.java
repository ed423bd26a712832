package app.im.sdk.core.loader;

import com.google.gson.annotations.Expose;

/** The note a user keeps on a friend, as the friend sync sends it (JSON). */
public final class MemberInfo {
    @Expose
    public String nickname;

    @Expose
    public String avatarUrl;
}
