/*
 * Holds a Gson-exposed pair of a numeric type and a string value. Type maps key 1 to LEVEL and key
 * 2 to FLAG, and fromKey returns null for any other key.
 */
package sdk.im.core.internal.task;

import com.google.gson.annotations.Expose;

public class ExtraInfo {
    @Expose
    public int type;
    @Expose
    public String value;

    public enum Type {
        LEVEL(1),
        FLAG(2);

        private final int key;

        Type(int key) {
            this.key = key;
        }

        public static Type fromKey(int key) {
            for (Type type : values()) {
                if (type.key == key) {
                    return type;
                }
            }
            return null;
        }
    }
}
