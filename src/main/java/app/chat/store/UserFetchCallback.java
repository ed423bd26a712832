/*
 * Second step of a UserFetchTask. After a successful lookup, it sets the nickname of the first
 * returned id in the manager's group to the task's userName, and a DraftCallback gets that id, the
 * name and the listener. Failures go straight to the listener.
 */
package app.chat.store;


import app.request.MessageHelper;
import app.request.Notifier;
import cn.jpush.im.android.helpers.GroupRequestHelper;

import java.util.List;

final class UserFetchCallback extends Notifier.Callback {
    final UserFetchTask owner;

    UserFetchCallback(UserFetchTask userFetchTask) {
        this.owner = userFetchTask;
    }

    @Override
    public final void onComplete(int code, String message, List<Long> list) {
        if (code == 0) {
            // A zero code is assumed to come with at least one id, because get(0) is called twice
            // without a size check.
            GroupRequestHelper.setMemberNickname(this.owner.owner.groupId, list.get(0).longValue(), this.owner.userName, MessageHelper.getServerTime(), this.owner.owner.new DraftCallback(list.get(0).longValue(), this.owner.userName, this.owner.listener));
            return;
        }
        MessageHelper.dispatchCallback(this.owner.listener, code, message);
    }
}
