/*
 * Turns one incoming Sample into the action object that handles it, choosing the class from the
 * sample's numeric kind alone. Several kinds share a class: 9, 11, 80 and 82 all build a
 * GroupEventAction, and 6, 7 and 8 all build an EmptyTask. Each branch passes the same Sample to
 * the chosen constructor and returns a new object, so callers never receive null.
 */
package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;
import app.request.Logger;

public class ActionFactory {

    private static final String logTag = ActionFactory.class.getSimpleName();

    // picks the action that handles the given event kind
    public static BaseAction createAction(Sample rawMetric) {
        switch (rawMetric.getKind()) {

            case 1:
                return new SessionStartAction(rawMetric);

            case 2:
                return new LogoutAction(rawMetric);

            case 5:
                return new ClearUnreadAction(rawMetric);

            case 6:
                return new EmptyTask(rawMetric);

            case 7:
                return new EmptyTask(rawMetric);

            case 8:
                return new EmptyTask(rawMetric);

            case 9:
                return new GroupEventAction(rawMetric);

            case 10:
                return new BaseSendTask(rawMetric);

            case 11:
                return new GroupEventAction(rawMetric);

            case 12:
                return new MessageTask(rawMetric);

            case 37:
                return new ResetAction(rawMetric);

            case 38:
                return new SubscribeTask(rawMetric);

            case 39:
                return new FailedTask(rawMetric);

            case 40:
                return new PendingTask(rawMetric);

            case 55:
                return new ProfileUpdateAction(rawMetric);

            case 65:
                return new ConversationSendAction(rawMetric);

            case 80:
                return new GroupEventAction(rawMetric);

            case 82:
                return new GroupEventAction(rawMetric);

            case 85:
                return new SyncMessageAction(rawMetric);

            // An unlisted kind, such as 3 or 4, is logged as an error with the kind appended to
            // the prefix. It still gets an EmptyTask, so the caller is given an object rather than
            // null.
            default: {
                Logger.error(logTag, unknownTypePrefix + rawMetric.getKind());
                return new EmptyTask(rawMetric);
            }
        }
    }

    /**
     * Prefix for the unknown-kind log line. It is filled in by the static block below, which runs
     * before createAction can first be called.
     */
    private static final String unknownTypePrefix;

    // the literal is XOR-ed with a repeating five-value key
    static {
        final char[] chars = "".toCharArray();
        int i = 0;
        while (chars.length > i) {
            int mask;
            // The key slot repeats every five characters, so indexes 0, 5 and 10 all use the first
            // key value.
            switch (i % 5) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 113;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        // Interning means equal decoded text shares one String instance.
        unknownTypePrefix = new String(chars).intern();
    }
}
