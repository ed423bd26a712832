/*
 * Session kinds a message can belong to, stored in Message.sessionType.
 */
package chat.type;

public enum ChatType {
    single,
    group,
    chatroom
}
