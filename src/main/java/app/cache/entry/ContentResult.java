/*
 * Holds a text and a Mode, both exposed to Gson. The public constructor also sets the inherited
 * type to ContentType.RESULT, and isValid always reports false.
 */
package app.cache.entry;

import chat.type.ContentType;
import com.google.gson.annotations.Expose;

public class ContentResult extends CacheEntry {
    @Expose
    private String text;
    @Expose
    private Mode mode;

    protected ContentResult() {
    }

    public ContentResult(String text, Mode mode) {
        this.text = text;
        this.mode = mode;
        this.type = ContentType.RESULT;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public enum Mode {
        NORMAL,
        NOTICE,
        PLACEHOLDER
    }
}
