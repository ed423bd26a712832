/*
 * Immutable event for one group: a group id plus a list of items, each holding an operator id,
 * member ids, a nickname and a time. Lists are stored as passed, not copied, so later changes by
 * the caller show through the getters.
 */
package im.sdk.client.core.api.event;

import java.util.List;

public class GroupSyncEvent {

    public static class Item {

        private final long operatorId;

        private final List<Long> memberIds;

        private final String nickname;

        private final long time;

        public Item(long operatorId, List<Long> memberIds, String nickname, long time) {
            this.operatorId = operatorId;
            this.memberIds = memberIds;
            this.nickname = nickname;
            this.time = time;
        }

        public long getOperatorId() {
            return operatorId;
        }

        public List<Long> getMemberIds() {
            return memberIds;
        }

        public String getNickname() {
            return nickname;
        }

        public long getTime() {
            return time;
        }
    }

    private final long groupId;

    private final List<Item> items;

    public GroupSyncEvent(long groupId, List<Item> items) {
        this.groupId = groupId;
        this.items = items;
    }

    public long getGroupId() {
        return groupId;
    }

    public List<Item> getItems() {
        return items;
    }
}
