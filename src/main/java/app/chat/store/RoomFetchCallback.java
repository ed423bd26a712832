/*
 * Second step of a RoomFetchTask. The first id from the user lookup becomes the target of an owner
 * transfer for the manager's group. A SwitchCallback receives the previous current id, the new one
 * and the listener.
 */
package app.chat.store;


import app.request.MessageHelper;
import app.request.Notifier;
import cn.jpush.im.android.helpers.GroupRequestHelper;

import java.util.List;

final class RoomFetchCallback extends Notifier.Callback {
    final RoomFetchTask owner;

    RoomFetchCallback(RoomFetchTask roomFetchTask) {
        this.owner = roomFetchTask;
    }

    @Override
    public final void onComplete(int code, String message, List<Long> list) {
        if (list == null || list.isEmpty()) {
            MessageHelper.dispatchCallback(this.owner.listener, code, message);
            return;
        }
        long longValue = list.get(0).longValue();
        // The current id is read before the transfer request, so the callback holds the value from
        // before the change.
        long currentId = this.owner.owner.getCurrentId();
        GroupRequestHelper.transferOwner(this.owner.owner.groupId, longValue, MessageHelper.getServerTime(), this.owner.owner.new SwitchCallback(currentId, longValue, this.owner.listener));
    }
}
