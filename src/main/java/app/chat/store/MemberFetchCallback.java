package app.chat.store;

import android.content.Context;

import sdk.im.android.client.AppContext;
import app.request.MessageHelper;
import app.request.Notifier;
import cn.jpush.im.android.helpers.m;

import java.util.List;

final class MemberFetchCallback extends Notifier.Callback {
    final MemberFetchTask owner;

    MemberFetchCallback(MemberFetchTask memberFetchTask) {
        this.owner = memberFetchTask;
    }

    @Override
    public final void onComplete(int code, String message, List<Long> list) {
        if (list == null) {
            MessageHelper.dispatchCallback(this.owner.listener, code, message);
            return;
        }
        Context context = AppContext.context;
        MemberFetchTask memberFetchTask = this.owner;
        m.a(memberFetchTask.owner.userId, memberFetchTask.forceRefresh, list, MessageHelper.getServerTime(), memberFetchTask.owner.new FlagCallback(list, memberFetchTask.forceRefresh, memberFetchTask.listener));
    }
}
