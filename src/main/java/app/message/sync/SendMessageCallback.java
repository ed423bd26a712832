/*
 * Continues a ChatSync request once Notifier reports ids. When a first id is present, it answers
 * the group request through RequestHelper, using the owner's ids, the stored retry count and tag,
 * and the current server time. When no id is present, it reports the response code and message to
 * the listener.
 */
package app.message.sync;


import sdk.im.android.common.ResultCallback;
import app.request.MessageHelper;
import app.request.Notifier;
import cn.jpush.im.android.helpers.RequestHelper;

import java.util.List;

class SendMessageCallback extends Notifier.Callback {
    final ChatSync owner;
    final int retryCount;
    final String tag;
    /**
     * This type comes from the single-type import of sdk.im.android.common.ResultCallback, which
     * hides the same-package ResultCallback class.
     */
    final ResultCallback listener;

    SendMessageCallback(ChatSync owner, int retryCount, String tag, ResultCallback listener) {
        super();
        this.owner = owner;
        this.retryCount = retryCount;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onComplete(int responseCode, String responseMessage, List<Long> ids) {
        // A null list or a null first element counts as failure, and an empty list makes get(0)
        // throw IndexOutOfBoundsException.
        if (ids != null && ids.get(0) != null) {
            long messageId = ids.get(0);
            RequestHelper.answerGroupRequest(owner.ownerId, owner.getTargetId(), messageId, owner.groupId, this.retryCount, this.tag,
                    MessageHelper.getServerTime(), this.listener);
            // The early return keeps the listener from also receiving the failure dispatch below.
            return;
        }
        MessageHelper.dispatchCallback(listener, responseCode, responseMessage);
    }
}
