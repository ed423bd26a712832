/*
 * Immutable response code and description, the base for events that carry more, such as
 * PlainEvent.
 */
package app.message.sync;

public class ChatEvent {

    private final int responseCode;

    private final String responseDesc;

    public ChatEvent(int responseCode, String responseDesc) {
        this.responseCode = responseCode;
        this.responseDesc = responseDesc;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }
}
