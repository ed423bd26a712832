package app.message.content;

import app.im.sdk.core.message.type.ContentType;
import d.c.a.a.a.a.a_2;

/**
 * 数字内容。
 */
public class NumberContent extends BaseContent {
    public @a_2 Number minValue;
    public @a_2 Number maxValue;

    @Override
    public ContentType getType() {
        return ContentType.NUMBER;
    }

}
