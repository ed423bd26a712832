package sdk.im.android.client.task;

import app.cache.loader.SyncTask;
import app.notify.net.HttpResult;
import sdk.im.android.client.api.options.AccountType;
import sdk.im.android.common.ResultCallback;

/** Registers a new account. */
public class RegisterAccountTask extends SyncTask {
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
        throw new UnsupportedOperationException("registers an account on the server");
    }
}
