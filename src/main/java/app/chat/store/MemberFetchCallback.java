/*
 * Second step of a MemberFetchTask. Once the user lookup returns ids, it calls setMembersMuted for
 * the manager's group with the task's forceRefresh value, and a FlagCallback reports to the
 * original listener.
 */
package app.chat.store;


import app.request.MessageHelper;
import app.request.Notifier;
import cn.jpush.im.android.helpers.GroupRequestHelper;

import java.util.List;

final class MemberFetchCallback extends Notifier.Callback {
    final MemberFetchTask owner;

    MemberFetchCallback(MemberFetchTask memberFetchTask) {
        this.owner = memberFetchTask;
    }

    @Override
    public final void onComplete(int code, String message, List<Long> list) {
        // Only a null list aborts the flow. An empty list is still passed on, and the code is not
        // checked on this path.
        if (list == null) {
            MessageHelper.dispatchCallback(this.owner.listener, code, message);
            return;
        }
        MemberFetchTask memberFetchTask = this.owner;
        GroupRequestHelper.setMembersMuted(memberFetchTask.owner.groupId, memberFetchTask.forceRefresh, list, MessageHelper.getServerTime(), memberFetchTask.owner.new FlagCallback(list, memberFetchTask.forceRefresh, memberFetchTask.listener));
    }
}
