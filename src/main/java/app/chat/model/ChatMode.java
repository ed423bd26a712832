/*
 * Holds the Kind enum, which gives each chat kind a fixed int code from 0 to 2 through getValue.
 */
package app.chat.model;

public final class ChatMode {

    public enum Kind {
        NONE(0),
        PRIVATE(1),
        PUBLIC(2);

        private final int value;

        Kind(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
