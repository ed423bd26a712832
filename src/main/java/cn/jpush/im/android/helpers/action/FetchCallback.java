package cn.jpush.im.android.helpers.action;

import im.sdk.client.core.api.callback.ResultCallback;
import im.sdk.client.core.api.model.GroupInfo;
import app.chat.store.DownloadRecord;

final class FetchCallback extends ResultCallback {

    final DownloadRecord chatInfo;

    final ProfileUpdateAction owner;

    @Override
    public final void onResult(int result, String message, GroupInfo info) {
        if (result == 0) {
            owner.updateProfile(chatInfo, (DownloadRecord) info);
        }
    }

    FetchCallback(ProfileUpdateAction owner, DownloadRecord chatInfo) {
        this.owner = owner;
        this.chatInfo = chatInfo;
    }
}
