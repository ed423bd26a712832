/*
 * Carries a pending ProfileUpdateAction and its chat record across an asynchronous user info
 * request. On result 0 it hands the fetched info, cast to DownloadRecord, to updateProfile; any
 * other result is dropped without logging.
 */
package cn.jpush.im.android.helpers.action;

import sdk.im.core.internal.request.callback.GetUserInfoCallback;
import sdk.im.android.client.api.model.GroupInfo;
import app.chat.store.DownloadRecord;

final class FetchCallback extends GetUserInfoCallback {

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
