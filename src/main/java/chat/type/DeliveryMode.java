/*
 * Two modes held in Message.channel and returned by getDeliveryMode.
 */
package chat.type;

public enum DeliveryMode {
    send,
    receive
}
