package app.chat.model;

/** Settings of a group. */
public final class ChatMode {

    private ChatMode() {
    }

    /** The level of a group. */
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
