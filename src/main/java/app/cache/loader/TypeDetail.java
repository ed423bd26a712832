/*
 * Gson-exposed code and label pair, with a DetailKind enum that maps CLEAN to 1 and DIRTY to 2.
 */
package app.cache.loader;

import com.google.gson.annotations.Expose;

public class TypeDetail {
    @Expose
    public int code;
    @Expose
    public String label;

    public enum DetailKind {
        CLEAN(1),
        DIRTY(2);

        private final int code;

        DetailKind(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans values in order; an unmatched code such as 3 returns null.
         */
        public static DetailKind fromCode(int code) {
            for (DetailKind kind : values()) {
                if (kind.code == code) {
                    return kind;
                }
            }
            return null;
        }
    }
}
