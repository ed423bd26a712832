/*
 * Gson-exposed record of a group id, user id, Kind tag, name and display-name lists, current-user
 * flag, extra members, password and session id. Its isValid always reports false.
 */
package app.cache.entry;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ProviderEntry extends CacheEntry {
    @Expose
    protected long groupId;
    @Expose
    protected long userId;
    @Expose
    protected Kind kind;
    @Expose
    protected List<String> names;
    @Expose
    protected List<String> displayNames;
    @Expose
    protected boolean containsCurrentUser;
    @Expose
    protected List<String> extraMembers;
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

    public enum Kind {
        GROUP_CREATE,
        GROUP_SELF,
        SINGLE,
        MEMBER_REMOVE,
        INFO_UPDATED,
        LEVEL_UPDATED,
        FLAG_UPDATED,
        TOGGLE_ON,
        TOGGLE_OFF,
        ADD,
        REMOVE,
        OWNER_CHANGED
    }
}
