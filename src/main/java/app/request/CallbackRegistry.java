/*
 * Process-wide registry of listeners for one message, keyed by target id, app key and message
 * index, and within that by an owner number. register merges values into that owner's entry.
 * getCallbacks and getListeners flatten all owners in registration order, and removeCallbacks
 * drops every owner of a message at once. Every method synchronizes on the class, so the nested
 * maps are never used concurrently.
 */
package app.request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.messaging.sdk.api.ResultCallback;
import chat.api.listener.ProgressListener;

public final class CallbackRegistry {
    private static final Map<String, Map<Integer, Registration>> REGISTRATIONS = new LinkedHashMap<>();

    /**
     * One owner's slot; each field keeps the last non-null value registered for it.
     */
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
        // Null arguments leave earlier values in place, so calling register(..., p, null, null)
        // and then register(..., null, null, c) leaves both p and c set.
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

    public static synchronized Collection<ResultCallback> getCallbacks(String targetId, String appKey,
            int messageIndex) {
        Map<Integer, Registration> registrations = REGISTRATIONS.get(key(targetId, appKey, messageIndex));
        // An unknown message gives null, while a known one with no callbacks gives an empty list,
        // so callers must handle both.
        if (registrations == null) {
            return null;
        }
        // A fresh list is returned, so callers can iterate it after the lock is released.
        List<ResultCallback> callbacks = new ArrayList<>();
        for (Registration registration : registrations.values()) {
            if (registration.callback != null) {
                callbacks.add(registration.callback);
            }
        }
        return callbacks;
    }

    public static synchronized Collection<ProgressListener> getListeners(String targetId, String appKey,
            int messageIndex) {
        Map<Integer, Registration> registrations = REGISTRATIONS.get(key(targetId, appKey, messageIndex));
        if (registrations == null) {
            return null;
        }
        List<ProgressListener> listeners = new ArrayList<>();
        // Both listener kinds go into one list, each owner's progressListener ahead of its
        // otherListener.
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

    public static synchronized void removeCallbacks(String targetId, String appKey, int messageIndex) {
        REGISTRATIONS.remove(key(targetId, appKey, messageIndex));
    }

    private static String key(String targetId, String appKey, int messageIndex) {
        // Newlines separate the parts, e.g. target "a", app key "b" and index 12 give "a\nb\n12",
        // so "a"+"b1" and "ab"+"1" cannot collide unless an id contains a newline.
        return targetId + '\n' + appKey + '\n' + messageIndex;
    }
}
