/*
 * User record built on GroupInfo. Most setters write inherited fields, some under different names,
 * and the class adds its own note, title, descriptive strings and counters. getDisplayName returns
 * the first non-empty value among note, nickname and username. mergeFrom copies another record's
 * fields, with three groups of fields copied only on request. clone gives the copy its own extras
 * map.
 */
package app.chat.store;

import android.text.TextUtils;

import app.chat.client.core.request.FileUtils;
import sdk.im.android.client.api.model.GroupInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadRecord extends GroupInfo implements Cloneable {
    /**
     * The fields below belong to this class itself, unlike the inherited fields that most setters
     * write.
     */
    private String note;
    private String title;
    private String description;
    private String source;
    private String label;
    private String category;
    private String content;
    private String tag;
    private int type;
    private int count;
    private int status;
    private int priority;
    private boolean visible;

    public DownloadRecord() {
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Identity is another name for the inherited username field, so setIdentity and setUsername
     * overwrite each other.
     */
    public final String getIdentity() {
        return username;
    }

    public final void setIdentity(String identity) {
        this.username = identity;
    }

    /**
     * Import type is stored in the inherited appKey field, so setImportType and setAppKey
     * overwrite each other.
     */
    public final String getImportType() {
        return appKey;
    }

    public final void setImportType(String importType) {
        this.appKey = importType;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Writes the inherited region field.
     */
    public final void setText(String text) {
        this.region = text;
    }

    /**
     * Extra and birthday share the inherited birthday field, so setExtra also changes what
     * getBirthday returns.
     */
    public final String getExtra() {
        return birthday;
    }

    public final void setExtra(String extra) {
        this.birthday = extra;
    }

    public final String getBirthday() {
        return birthday;
    }

    /**
     * Stores the ItemState in the inherited gender field.
     */
    public final void setState(ItemState state) {
        this.gender = state;
    }

    public final void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns null for a null or empty avatar; otherwise the avatar is resolved as a media id in
     * the cache directory. If resolvePath returns null, the File constructor throws
     * NullPointerException.
     */
    public final File getFile() {
        if (TextUtils.isEmpty(avatar)) {
            return null;
        }
        return new File(FileUtils.resolvePath(avatar));
    }

    /**
     * Stores the value in the inherited noDisturb field.
     */
    public final void setMuted(int muted) {
        this.noDisturb = muted;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setRemark(String remark) {
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getSource() {
        return source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setFlag(int flag) {
    }

    public final void setIntField(int intField) {
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setEnabled(boolean enabled) {
    }

    @Override
    public String getDisplayName() {
        return getDisplayName(true);
    }

    /**
     * With withNote false the note is skipped, as ConversationStore does when naming the sender.
     * For example, note "n" with nickname "nick" gives "n" when withNote is true and "nick" when
     * it is false. If the nickname is empty too, the username is returned even when it is null.
     */
    public final String getDisplayName(boolean withNote) {
        if (withNote && !TextUtils.isEmpty(note)) {
            return note;
        }
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        return username;
    }

    /**
     * Copies the id, username, app key, profile fields, extras, avatar, noDisturb, version,
     * descriptive strings, type and priority unconditionally. count, status, and the visible, note
     * and title group are copied only when their flags are true. extras is assigned by reference,
     * so both records then share one map and a change made through either is visible in the other.
     */
    public final void mergeFrom(DownloadRecord other, boolean withCount, boolean withStatus, boolean withNote) {
        id = other.id;
        username = other.username;
        appKey = other.appKey;
        nickname = other.nickname;
        name = other.name;
        signature = other.signature;
        region = other.region;
        birthday = other.birthday;
        gender = other.gender;
        extras = other.extras;
        avatar = other.avatar;
        noDisturb = other.noDisturb;
        version = other.version;
        description = other.description;
        source = other.source;
        label = other.label;
        category = other.category;
        content = other.content;
        tag = other.tag;
        type = other.type;
        priority = other.priority;
        if (withCount) {
            count = other.count;
        }
        if (withStatus) {
            status = other.status;
        }
        if (withNote) {
            visible = other.visible;
            note = other.note;
            title = other.title;
        }
    }

    /**
     * super.clone gives a shallow copy, and only extras is replaced with a new HashMap; a null
     * extras stays null. A CloneNotSupportedException is rethrown as an AssertionError.
     */
    @Override
    public Object clone() {
        try {
            DownloadRecord copy = (DownloadRecord) super.clone();
            if (extras != null) {
                copy.extras = new HashMap<>(extras);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
