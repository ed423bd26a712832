package sdk.im.android.client.task;

import app.cache.store.MessageCache;
import app.notify.net.HttpResult;
import app.request.MessageHelper;
import sdk.im.android.common.ResultCallback;

/**
 * Fetches the signed-in user's friends and keeps them, with their notes, in the local user cache; the callback
 * hears only whether it worked (MessageFacade.modifyUserInfo; also asked for again by the server's event 39).
 */
public class ModifyUserTask extends AnsweringTask {
    public ModifyUserTask(ResultCallback callback, boolean sync) {
        super(callback, sync);
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        return send("GET", "friends", null);
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        MessageCache.getInstance().saveAll(BlockedUsersTask.users(body), false, false, false, true);
        MessageHelper.dispatchCallback(callback, 0, "friends");
    }
}
