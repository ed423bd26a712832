package app.chat.store;

import app.chat.client.api.ResultCallback;
import app.request.MessageHelper;
import app.request.Notifier;
import cn.jpush.im.android.helpers.g_2;

import java.util.List;

final class RosterCallback extends Notifier.Callback {
    final Message owner;
    final ResultCallback listener;

    RosterCallback(Message message, ResultCallback resultCallback) {
        this.owner = message;
        this.listener = resultCallback;
    }

    @Override
    public final void onComplete(int code, String message, List<Long> list) {
        if (list == null || list.isEmpty()) {
            MessageHelper.dispatchCallback(this.listener, code, message);
            return;
        }
        g_2.a().a(list.get(0).longValue(), 3, this.owner.fileId.longValue(), this.owner.new SendCallback(this.listener));
    }
}
