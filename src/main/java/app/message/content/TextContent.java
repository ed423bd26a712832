/*
 * Text content item that holds one exposed text field and reports ContentType.TEXT.
 */
package app.message.content;

import chat.type.ContentType;
import com.google.gson.annotations.Expose;

/**
 * 文本内容。
 */
public class TextContent extends BaseContent {
    public @Expose String text;

    @Override
    public ContentType getType() {
        return ContentType.TEXT;
    }

}
