/*
 * Gson-mapped options sent with a message, under the JSON keys "notify", "custom", "title", "text"
 * and "prefix". The getters and setters do no validation.
 */
package sdk.im.android.client.api.options;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MessageOptions {
    /**
     * Notify starts true and stays on unless it is set false, while customized starts false and
     * the three strings start null.
     */
    @Expose
    @SerializedName("notify")
    private boolean notifyEnabled = true;
    @Expose
    @SerializedName("custom")
    private boolean customized;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("prefix")
    private String prefix;

    public MessageOptions() {
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(boolean customized) {
        this.customized = customized;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
