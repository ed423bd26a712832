/*
 * Either queries the current user's status or ends the session, depending on the constructor used.
 * The UserStatusCallback form GETs users/{id}/status, stores the integer status in AppConfig and
 * delivers it. The ResultCallback form DELETEs users/{id}/session and hands the callback to
 * RequestHelper.endLocalSession. Both use the same private constructor and differ only in
 * asksStatus.
 */
package sdk.im.android.client.task;

import com.google.gson.JsonObject;

import app.messaging.sdk.api.ResultCallback;
import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import cn.jpush.im.android.helpers.RequestHelper;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.api.callback.UserStatusCallback;

public class SessionTask extends AnsweringTask {
    private final boolean asksStatus;

    public SessionTask(ResultCallback callback, boolean sync) {
        this(callback, sync, false);
    }

    /**
     * Overload resolution picks this more specific constructor for any UserStatusCallback, so
     * those callers always get the status query.
     */
    public SessionTask(UserStatusCallback callback, boolean sync) {
        this(callback, sync, true);
    }

    private SessionTask(ResultCallback callback, boolean sync, boolean asksStatus) {
        super(callback, sync);
        this.asksStatus = asksStatus;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        // The user id is read when the request runs, not when the task is built.
        String user = "users/" + AppConfig.getUserId();
        return asksStatus ? send("GET", user + "/status", null) : send("DELETE", user + "/session", null);
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        if (asksStatus) {
            // A body without "status" throws a NullPointerException; the value is passed to the
            // callback boxed as an Integer.
            int status = JsonUtil.fromJson(body, JsonObject.class).get("status").getAsInt();
            AppConfig.setUserStatus(status);
            MessageHelper.dispatchCallback(callback, 0, "status", Integer.valueOf(status));
        } else {
            RequestHelper.endLocalSession(callback, "logged out");
        }
    }
}
