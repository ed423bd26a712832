/*
 * Keeps a thread-safe set of the messages now being sent. Each one is identified by target, app
 * key, chat type and index, joined into one string.
 */
package cn.jpush.im.android.helpers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import chat.type.ChatType;

public final class SendingTracker {
    private static final Set<String> SENDING = Collections.synchronizedSet(new HashSet<String>());

    public static void track(String targetId, String appKey, ChatType type, int messageIndex) {
        SENDING.add(key(targetId, appKey, type, messageIndex));
    }

    public static void untrack(String targetId, String appKey, ChatType type, int messageIndex) {
        SENDING.remove(key(targetId, appKey, type, messageIndex));
    }

    private static String key(String targetId, String appKey, ChatType type, int messageIndex) {
        // Newline separators keep the parts from running together; for example "u1", "k", a type
        // and 7 give "u1\nk\n<type>\n7". Null parts become "null". Tracking twice keeps one entry,
        // and untracking an absent key does nothing.
        return targetId + '\n' + appKey + '\n' + type + '\n' + messageIndex;
    }
}
