package app.request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.messaging.sdk.api.ResultCallback;
import chat.api.listener.ProgressListener;

/**
 * The listeners and callbacks registered on messages being sent, kept under the message's target, app key and
 * index until the send is over. Each message object (told by its hash code) has one registration, which a later
 * register call completes: a null listener or callback leaves the one already registered.
 */
public final class CallbackRegistry {
    private static final Map<String, Map<Integer, Registration>> REGISTRATIONS = new LinkedHashMap<>();

    private CallbackRegistry() {
    }

    private static final class Registration {
        ProgressListener progressListener;
        ProgressListener otherListener;
        ResultCallback callback;
    }

    public static synchronized void register(String targetId, String appKey, int messageIndex, int owner,
            ProgressListener progressListener, ProgressListener otherListener, ResultCallback callback) {
        Map<Integer, Registration> registrations =
                REGISTRATIONS.computeIfAbsent(key(targetId, appKey, messageIndex), k -> new LinkedHashMap<>());
        Registration registration = registrations.computeIfAbsent(owner, k -> new Registration());
        if (progressListener != null) {
            registration.progressListener = progressListener;
        }
        if (otherListener != null) {
            registration.otherListener = otherListener;
        }
        if (callback != null) {
            registration.callback = callback;
        }
    }

    /** The callbacks registered on the message, or null if it has none. */
    public static synchronized Collection<ResultCallback> getCallbacks(String targetId, String appKey,
            int messageIndex) {
        Map<Integer, Registration> registrations = REGISTRATIONS.get(key(targetId, appKey, messageIndex));
        if (registrations == null) {
            return null;
        }
        List<ResultCallback> callbacks = new ArrayList<>();
        for (Registration registration : registrations.values()) {
            if (registration.callback != null) {
                callbacks.add(registration.callback);
            }
        }
        return callbacks;
    }

    /** The progress listeners registered on the message, or null if it has none. */
    public static synchronized Collection<ProgressListener> getListeners(String targetId, String appKey,
            int messageIndex) {
        Map<Integer, Registration> registrations = REGISTRATIONS.get(key(targetId, appKey, messageIndex));
        if (registrations == null) {
            return null;
        }
        List<ProgressListener> listeners = new ArrayList<>();
        for (Registration registration : registrations.values()) {
            if (registration.progressListener != null) {
                listeners.add(registration.progressListener);
            }
            if (registration.otherListener != null) {
                listeners.add(registration.otherListener);
            }
        }
        return listeners;
    }

    /** Forgets everything registered on the message. */
    public static synchronized void removeCallbacks(String targetId, String appKey, int messageIndex) {
        REGISTRATIONS.remove(key(targetId, appKey, messageIndex));
    }

    private static String key(String targetId, String appKey, int messageIndex) {
        return targetId + '\n' + appKey + '\n' + messageIndex;
    }
}
