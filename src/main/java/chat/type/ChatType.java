package chat.type;

/** The kind of conversation a message belongs to. */
public enum ChatType {
    single,
    group,
    chatroom
}
