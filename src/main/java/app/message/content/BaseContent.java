/*
 * Abstract base for content items: it holds shared optional fields, most of them marked @Expose
 * for Gson, and an abstract getType that each subclass answers with its own ContentType constant.
 */
package app.message.content;

import chat.type.ContentType;
import com.google.gson.annotations.Expose;

/**
 * 基础内容类，所有内容类的基类，包含一些必要的属性和方法。
 */
public abstract class BaseContent implements Cloneable {

    public @Expose Boolean enabled = false;
    public String name;

    public @Expose String label;

    public @Expose Number count;
    public @Expose Number size;

    public @Expose String description;
    public @Expose String path;
    public @Expose String url;

    /**
     * 获取内容类型。
     *
     * @return 内容类型
     */
    public abstract ContentType getType();

    /**
     * Object.clone makes a shallow copy, so the Boolean, Number and String fields of the copy
     * point to the same objects as the source.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
