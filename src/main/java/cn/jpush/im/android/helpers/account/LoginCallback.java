package cn.jpush.im.android.helpers.account;

import android.text.TextUtils;

import app.cache.store.MessageCache2;
import app.chat.store.ConversationStore;
import app.request.Notifier;
import chat.type.ChatType;

import java.util.List;

final class LoginCallback extends Notifier.ListCallback {
    final AccountTask.Listener owner;
    final Long userId;

    LoginCallback(AccountTask.Listener owner, Long userId) {
        super(false);
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public final void onResult(int code, String error, List<String> items) {
        ConversationStore record = null;
        if (!(898002 == code || items.isEmpty() || TextUtils.isEmpty(items.get(0)))) {
            if (0 == code && !items.isEmpty()) {
                String user = items.get(0);
                String key = Notifier.appKeyOf(userId);
                boolean found = true;
                record = MessageCache2.getInstance().loadDefaultMessage(user, key);
                if (null == record) {
                    found = false;
                    record = MessageCache2.getInstance().createMessageWithTime(ChatType.single, user, key, null, 0L);
                }
                owner.onAccountReady(owner.account, record, found);
                return;
            } else {
                owner.callback.onError(code);
                return;
            }
        }

        owner.callback.onError(-100);
    }
}
