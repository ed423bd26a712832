/*
 * A sync-status record keyed by id and version that resolves its group information lazily.
 * getGroupInfo loads from the message cache on first use and keeps the result. When nothing is
 * cached, it starts a ContactSyncTask and returns a placeholder record holding only the id,
 * without storing it. getDisplayName prefers a locally set name and otherwise falls back to the
 * resolved group's name.
 */
package app.chat.store;

import android.text.TextUtils;

import sdk.im.android.client.api.model.GroupInfo;
import app.chat.client.core.base.model.SyncStatus;
import app.cache.store.MessageCache;
import app.cache.loader.ContactSyncTask;

public class UserInfo extends SyncStatus {
    private static final String[] labels;

    static {
        labels = new String[]{decode(""), decode(""), decode(""), decode("")};
    }

    public UserInfo() {
    }

    public UserInfo(long j, long j2) {
        this.id = j;
        this.version = j2;
    }

    @Override
    public String getDisplayName() {
        // A null or empty displayName falls through to getGroupInfo, which may trigger a cache
        // load or a sync.
        return !TextUtils.isEmpty(this.displayName) ? this.displayName : getGroupInfo().getName();
    }

    public final void setType(int i) {
        this.type = i;
    }

    public final void setDisplayName(String str) {
        this.displayName = str;
    }

    public final void setStarred(boolean z) {
        this.starred = z;
    }

    @Override
    public SyncStatus.SyncStatusType getSyncStatusType() {
        // The stored int is mapped through fromCode, so setType values are read as codes of that
        // enum.
        return SyncStatus.SyncStatusType.fromCode(this.type);
    }

    @Override
    public GroupInfo getGroupInfo() {
        if (this.cachedGroup == null) {
            this.cachedGroup = MessageCache.getInstance().loadById(this.id);
            if (this.cachedGroup == null) {
                // The placeholder is not stored in cachedGroup, so a later call repeats the cache
                // lookup and, if the entry is still absent, starts another sync.
                new ContactSyncTask(this.id, null, true, false, false).execute();
                DownloadRecord fileRecord = new DownloadRecord();
                fileRecord.setId(this.id);
                return fileRecord;
            }
        }
        return this.cachedGroup;
    }

    public final long getId() {
        return this.id;
    }

    public final int getType() {
        return this.type;
    }

    public final long getVersion() {
        return this.version;
    }

    @Override
    public String toString() {
        // The output order is label 2, id, label 1, type, label 3, starred, label 0, version, then
        // a closing brace.
        StringBuilder sb = new StringBuilder(labels[2]);
        sb.append(this.id);
        sb.append(labels[1]);
        sb.append(this.type);
        sb.append(labels[3]);
        sb.append(this.starred);
        sb.append(labels[0]);
        sb.append(this.version);
        sb.append('}');
        return sb.toString();
    }

    // Reverses the per-character XOR applied to the stored literals.
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
