/*
 * Changes a user's password. After the base check, it PUTs a JSON body with the old and new
 * passwords to users/{userId}/password and reports code 0 to the callback on success. Errors reach
 * the callback through AnsweringTask.onError.
 */
package sdk.im.android.client.task;

import com.google.gson.JsonObject;

import app.notify.net.HttpResult;
import app.request.MessageHelper;
import sdk.im.android.common.ResultCallback;

public class AddFriendTask extends AnsweringTask {
    final String oldPassword;
    final String newPassword;
    final long userId;

    public AddFriendTask(String oldPassword, String newPassword, long userId, ResultCallback callback,
            boolean sync) {
        super(callback, sync);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.userId = userId;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        // A non-null result from the base class is returned unchanged, and no request is sent.
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        JsonObject change = new JsonObject();
        change.addProperty("oldPassword", oldPassword);
        change.addProperty("newPassword", newPassword);
        return send("PUT", "users/" + userId + "/password", change.toString());
    }

    @Override
    protected void onSuccess(String body) {
        // The base handling runs before the callback, as in the other tasks.
        super.onSuccess(body);
        MessageHelper.dispatchCallback(callback, 0, "password changed");
    }
}
