package app.message.content;

import app.im.sdk.core.message.type.ContentType;
import d.c.a.a.a.a.a_2;

/**
 * 基础内容类，所有内容类的基类，包含一些必要的属性和方法。
 */
public abstract class BaseContent implements Cloneable {

    public @a_2 Boolean enabled = false;
    public String name;

    public @a_2 String label;

    public @a_2 Number count;
    public @a_2 Number size;

    public @a_2 String description;
    public @a_2 String path;
    public @a_2 String url;

    /**
     * 获取内容类型。
     *
     * @return 内容类型
     */
    public abstract ContentType getType();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
