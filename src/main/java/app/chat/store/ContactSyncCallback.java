/*
 * Callback for a user-info request. On success (code 0) with a DownloadRecord result, it copies
 * every field of that record, including count, status and note, into the record its owning Message
 * resolves as delegate. The merge is skipped when the delegate is not a DownloadRecord.
 */
package app.chat.store;

import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.core.internal.request.callback.GetUserInfoCallback;

final class ContactSyncCallback extends GetUserInfoCallback {
    final Message owner;

    ContactSyncCallback(Message owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int code, String desc, GroupInfo userInfo) {
        if (code != 0 || !(userInfo instanceof DownloadRecord)) {
            return;
        }
        GroupInfo delegate = this.owner.resolveDelegate();
        // The identity check prevents merging a record into itself.
        if (delegate instanceof DownloadRecord && delegate != userInfo) {
            ((DownloadRecord) delegate).mergeFrom((DownloadRecord) userInfo, true, true, true);
        }
    }
}
