/*
 * Reacts to connection changes and incoming pushes. Connect and disconnect record the server time,
 * the logged-in flag and a state code in AppConfig and AppContext. onReceive decodes each push as
 * a UTF-8 JSON frame and routes it on "type". Event frames carry Base64-encoded protobuf Sample
 * records, which are parsed and given to a handler chosen by the event and sync type. Message
 * frames pass a header, built from the message string, to NotificationHelper for asynchronous
 * loading. Any other type is only logged.
 */
package sdk.im.android.client.plugin.component;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.InvalidProtocolBufferException;

import app.notify.NotificationHelper;
import app.proto.metrics.MessageHeader;
import app.proto.metrics.MessageQuery;
import app.proto.metrics.Sample;
import app.request.JsonUtil;
import app.request.Logger;
import cn.jpush.im.android.helpers.sync.HandlerFactory;
import sdk.base.core.CoreComponent;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;

import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class ImComponent extends CoreComponent {
    private static final String TAG = "ImComponent";
    /**
     * State codes handed to AppContext.setState by the two lifecycle callbacks.
     */
    private static final int STATE_CONNECTED = 1;
    private static final int STATE_DISCONNECTED = 0;

    @Override
    public void onConnected(Context context, long serverTime) {
        AppConfig.setServerTime(serverTime);
        AppConfig.setLoggedIn(true);
        AppContext.setState(STATE_CONNECTED);
    }

    @Override
    public void onDisconnected(Context context) {
        AppConfig.setLoggedIn(false);
        AppContext.setState(STATE_DISCONNECTED);
    }

    @Override
    public void onReceive(Context context, byte[] push) {
        // Gson's get returns null for an absent key, so a frame without "type" fails with a
        // NullPointerException.
        JsonObject frame = JsonUtil.fromJson(new String(push, StandardCharsets.UTF_8), JsonObject.class);
        String type = frame.get("type").getAsString();
        if ("event".equals(type)) {
            List<Sample> samples = new ArrayList<>();
            // Every sample is decoded before any handler runs. One bad Base64 string, or one
            // protobuf parse error (rethrown as UncheckedIOException), aborts the whole frame.
            for (JsonElement encoded : frame.getAsJsonArray("samples")) {
                Sample.Builder builder = Sample.newBuilder();
                try {
                    builder.mergeFrom(Base64.getDecoder().decode(encoded.getAsString()));
                } catch (InvalidProtocolBufferException e) {
                    throw new UncheckedIOException(e);
                }
                samples.add(builder.build());
            }
            // The same syncType both picks the handler and is passed into handle.
            int syncType = frame.get("syncType").getAsInt();
            HandlerFactory.create(frame.get("event").getAsInt(), syncType)
                    .handle(frame.get("controlId").getAsString(), samples, syncType, false, null);
        } else if ("message".equals(type)) {
            MessageHeader header = new MessageHeader(frame.get("message").getAsString());
            NotificationHelper.getInstance().loadAsyncQuery(new MessageQuery(header));
        } else {
            Logger.warn(TAG, "unknown push: " + type);
        }
    }
}
