package app.message.content;

import app.im.sdk.core.message.type.ContentType;
import d.c.a.a.a.a.a_2;

/**
 * 文本内容。
 */
public class TextContent extends BaseContent {
    public @a_2 String text;

    @Override
    public ContentType getType() {
        return ContentType.TEXT;
    }

}
