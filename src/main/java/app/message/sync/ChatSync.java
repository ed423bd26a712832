package app.message.sync;

/**
 * An event about a group (groupId) between two users (ownerId, targetId) that the current user answers.
 */
public class ChatSync {

    final long ownerId;

    final long groupId;

    private final long targetId;

    public ChatSync(long ownerId, long groupId, long targetId) {
        this.ownerId = ownerId;
        this.groupId = groupId;
        this.targetId = targetId;
    }

    public long getTargetId() {
        return targetId;
    }
}
