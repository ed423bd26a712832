/*
 * Finishes a page fetch for a PageLoader. A non-zero code goes to the owner's reportError.
 * Otherwise the owner's callback receives code 0 with the GroupCache copy of the page when one is
 * cached, else the page this callback was built with.
 */
package app.cache.loader;

import java.util.List;

import app.cache.store.GroupCache;
import app.chat.store.ConversationManager;
import app.request.MessageHelper;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.core.internal.request.callback.GetUserInfoListCallback;

final class PagesFetchCallback extends GetUserInfoListCallback {
    final PageLoader owner;
    final boolean inCallerThread;
    final ConversationManager page;

    PagesFetchCallback(PageLoader owner, boolean inCallerThread, ConversationManager page) {
        this.owner = owner;
        this.inCallerThread = inCallerThread;
        this.page = page;
    }

    @Override
    public final void onResponse(int code, String desc, List<GroupInfo> userInfos) {
        if (code != 0) {
            this.owner.reportError(code, desc);
            return;
        }
        ConversationManager cached = GroupCache.getInstance().get(this.page.getId());
        // inCallerThread is passed through to choose how the dispatch is delivered.
        MessageHelper.dispatchCallbackMode(this.inCallerThread, this.owner.callback, 0, desc,
                cached != null ? cached : this.page);
    }
}
