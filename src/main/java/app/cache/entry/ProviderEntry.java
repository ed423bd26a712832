package app.cache.entry;

import com.google.gson.annotations.Expose;

import java.util.List;

/** Event notification content: what happened in a group (kind), who did it and to whom. */
public class ProviderEntry extends CacheEntry {
    @Expose
    protected long groupId;
    /** The user who caused the event. */
    @Expose
    protected long userId;
    @Expose
    protected Kind kind;
    /** User names of the users the event is about, and their display names. */
    @Expose
    protected List<String> names;
    @Expose
    protected List<String> displayNames;
    @Expose
    protected boolean containsCurrentUser;
    /** Display names of the other members (when members were added). */
    @Expose
    protected List<String> extraMembers;
    /** The new value, for events that change one (group info, level, flag). */
    @Expose
    protected String password;
    @Expose
    protected String sessionId;

    protected ProviderEntry() {
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /** Kinds of group events. */
    public enum Kind {
        GROUP_CREATE,
        /** the group was created with the signed-in user only */
        GROUP_SELF,
        /** members added */
        SINGLE,
        MEMBER_REMOVE,
        INFO_UPDATED,
        LEVEL_UPDATED,
        FLAG_UPDATED,
        /** admins added / removed */
        TOGGLE_ON,
        TOGGLE_OFF,
        /** members muted / unmuted */
        ADD,
        REMOVE,
        OWNER_CHANGED
    }
}
