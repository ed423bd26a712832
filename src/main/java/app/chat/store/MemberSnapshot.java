/*
 * Builds event entries that describe group members. create turns a list of user ids plus their
 * names into an entry with display names, a flag for whether the current user is among them, and
 * an optional capped list of extra member display names. The private constructor fixes the type to
 * EVENT, and the other constructors add extra members or a password on top of it.
 */
package app.chat.store;

import sdk.im.android.client.AppConfig;
import chat.type.ContentType;
import app.cache.entry.ProviderEntry;
import app.request.Logger;
import app.request.MessageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MemberSnapshot extends ProviderEntry {
    private static final String failureMessage;
    private static final String tag;

    static {
        failureMessage = decode("");
        tag = MemberSnapshot.class.getSimpleName();
    }

    private MemberSnapshot(long j, long j2, Kind kind, List<String> list, List<String> list2, boolean z) {
        this.groupId = j;
        this.userId = j2;
        this.kind = kind;
        this.names = list;
        this.displayNames = list2;
        this.containsCurrentUser = z;
        this.type = ContentType.EVENT;
    }

    public MemberSnapshot(long j, long j2, Kind kind, List<String> list, List<String> list2, boolean z, List<String> list3) {
        this(j, j2, kind, list, list2, z);
        this.extraMembers = list3;
    }

    public MemberSnapshot(long j, long j2, Kind kind, boolean z, String str) {
        // The password form carries no names, display names or extra members.
        this(j, j2, kind, null, null, z, null);
        this.password = str;
    }

    public final void setSessionId(String str) {
        this.sessionId = str;
    }

    public static MemberSnapshot create(long j, long j2, Kind kind, List<Long> list, List<String> list2, Set<Long> set) {
        // If either list is empty, no entry is built: the failure is logged and null is returned,
        // so callers must handle null.
        if (list.isEmpty() || list2.isEmpty()) {
            Logger.error(tag, failureMessage);
            return null;
        }
        // For SINGLE, the ids are merged into the extra set. A set passed in is modified in place,
        // so the caller's set grows.
        if (kind == Kind.SINGLE) {
            if (set == null) {
                set = new HashSet<>(list);
            } else {
                set.addAll(list);
            }
        }
        List<String> displayNames = MessageHelper.getDisplayNames(j, list);
        boolean contains = list.contains(AppConfig.getUserId());
        List<String> list3 = null;
        if (set != null) {
            // At most 300 ids are kept, in the set's iteration order. For example, a 450-id set
            // yields the first 300 it iterates, and with a HashSet that choice is not stable.
            List<Long> list4 = set.size() > 300 ? new ArrayList<>(Arrays.<Long>asList(java.util.Arrays.copyOf(set.<Long>toArray(new Long[set.size()]), 300))) : new ArrayList<>(set);
            // The user id j2 and the current user are dropped after the cap, so a capped list can
            // end with as few as 298 names.
            list4.remove(Long.valueOf(j2));
            list4.remove(Long.valueOf(AppConfig.getUserId()));
            list3 = MessageHelper.getDisplayNames(j, list4);
        }
        // Names come from list2, while display names are looked up from the ids, so the two lists
        // come from different sources.
        return new MemberSnapshot(j, j2, kind, list2, displayNames, contains, list3);
    }

    // Reverses the per-character XOR applied to the stored literal.
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
