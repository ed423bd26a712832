/*
 * Updates a profile by PUTting the values map, serialized as JSON, to profiles/{userId}. On
 * success the change is copied into MessageCache: with all set, by one updateFields call;
 * otherwise each entry goes through store to its own per-field update. Code 0 is reported
 * afterwards.
 */
package sdk.im.android.client.task;

import java.util.Map;

import app.cache.store.MessageCache;
import app.notify.net.HttpResult;
import app.request.JsonUtil;
import app.request.MessageHelper;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.android.common.ResultCallback;

public class UserInfoUpdateTask extends AnsweringTask {
    final long userId;
    final Map<String, Object> values;
    /**
     * Chooses between one bulk cache update and per-field updates; the request itself is the same
     * either way.
     */
    final boolean all;

    public UserInfoUpdateTask(long userId, Map<String, Object> values, boolean all, ResultCallback callback,
            boolean sync) {
        super(callback, sync);
        this.userId = userId;
        this.values = values;
        this.all = all;
    }

    @Override
    protected HttpResult runRequest() throws InterruptedException {
        HttpResult refused = super.runRequest();
        if (refused != null) {
            return refused;
        }
        return send("PUT", "profiles/" + userId, JsonUtil.toJson(values));
    }

    @Override
    protected void onSuccess(String body) {
        super.onSuccess(body);
        MessageCache cache = MessageCache.getInstance();
        if (all) {
            cache.updateFields(userId, values);
        } else {
            // Keys that match none of the known fields are skipped without any error.
            for (Map.Entry<String, Object> field : values.entrySet()) {
                store(cache, field.getKey(), field.getValue());
            }
        }
        MessageHelper.dispatchCallback(callback, 0, "updated");
    }

    /**
     * Keys are matched against the toString of GroupInfo.Field constants, plus the literal
     * "avatar". Values are cast to String, except status, which must be an Integer and is used as
     * an ItemState ordinal. A value of another type throws ClassCastException after the request
     * has succeeded, so the callback is never called.
     */
    private void store(MessageCache cache, String key, Object value) {
        if (key.equals(GroupInfo.Field.NAME.toString())) {
            cache.updateName(userId, (String) value);
        } else if (key.equals(GroupInfo.Field.NICKNAME.toString())) {
            cache.updateNickname(userId, (String) value);
        } else if (key.equals(GroupInfo.Field.SIGNATURE.toString())) {
            cache.updateSignature(userId, (String) value);
        } else if (key.equals(GroupInfo.Field.STATUS.toString())) {
            cache.updateStatus(userId, GroupInfo.ItemState.fromOrdinal((Integer) value));
        } else if (key.equals(GroupInfo.Field.TEXT.toString())) {
            cache.updateText(userId, (String) value);
        } else if (key.equals(GroupInfo.Field.EXTRA.toString())) {
            cache.updateExtra(userId, (String) value);
        } else if (key.equals("avatar")) {
            cache.updateAvatar(userId, (String) value);
        }
    }
}
