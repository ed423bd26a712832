/*
 * Registers an account. It POSTs the username, the password and optional extras to users, signed
 * with NameUtil.sign over the current Clock username. Unlike the other tasks, it never calls
 * super.runRequest, so the request is always sent, whatever the base class would have returned.
 */
package sdk.im.android.client.task;

import com.google.gson.JsonObject;

import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import app.request.NameUtil;
import sdk.base.core.Clock;
import sdk.im.android.client.api.options.AccountType;
import sdk.im.android.common.ResultCallback;

public class RegisterAccountTask extends AnsweringTask {
    final String username;
    final String password;
    final AccountType options;

    public RegisterAccountTask(String username, String password, AccountType options, ResultCallback callback,
            boolean sync) {
        super(callback, sync);
        this.username = username;
        this.password = password;
        this.options = options;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        JsonObject account = new JsonObject();
        account.addProperty("username", username);
        account.addProperty("password", password);
        // With null options, the "extras" property is left out entirely.
        if (options != null) {
            account.add("extras", JsonUtil.toJsonTree(options.getExtras()));
        }
        return send("POST", "users", account.toString(), NameUtil.sign(Clock.getCurrentUsername(), ""));
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        // Reports only code 0; the response body is not parsed.
        MessageHelper.dispatchCallback(callback, 0, "registered");
    }
}
