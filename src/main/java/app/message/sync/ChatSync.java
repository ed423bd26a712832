/*
 * Holds owner, group and target ids; only the target id has a public getter.
 */
package app.message.sync;

public class ChatSync {

    long ownerId;

    long groupId;

    private long targetId;

    public long getTargetId() {
        return targetId;
    }
}
