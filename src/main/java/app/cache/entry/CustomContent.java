/*
 * Abstract cache entry whose subclasses supply download, info listing, thumbnail, completion,
 * selection and path-clearing logic. isReady just returns isCompleted, and setDirty forwards to
 * setSelected, so each pair shares one piece of subclass state. isValid always reports true.
 */
package app.cache.entry;

import app.cache.callback.FileCallback;
import app.chat.store.Message;
import app.message.content.BaseContent;

import java.util.List;

public abstract class CustomContent extends CacheEntry {
    protected CustomContent() {
    }

    public abstract void download(Message request, FileCallback callback);

    public abstract List<BaseContent> getInfos();

    public abstract boolean hasThumbnail();

    public abstract boolean isCompleted();

    public abstract void setSelected(boolean selected);

    public abstract void clearPaths();

    public boolean isReady() {
        return isCompleted();
    }

    public void setDirty(boolean dirty) {
        setSelected(dirty);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
