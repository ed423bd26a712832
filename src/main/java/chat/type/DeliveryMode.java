package chat.type;

/** The direction of a message, seen from the signed-in user. */
public enum DeliveryMode {
    send,
    receive
}
