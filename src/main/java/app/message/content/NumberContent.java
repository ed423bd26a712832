/*
 * Number content item that adds optional exposed minimum and maximum bounds and reports
 * ContentType.NUMBER.
 */
package app.message.content;

import chat.type.ContentType;
import com.google.gson.annotations.Expose;

/**
 * 数字内容。
 */
public class NumberContent extends BaseContent {
    public @Expose Number minValue;
    public @Expose Number maxValue;

    @Override
    public ContentType getType() {
        return ContentType.NUMBER;
    }

}
