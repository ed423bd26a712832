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
                return new Kind6Action(rawMetric);

            case 7:
                return new Kind7Action(rawMetric);

            case 8:
                return new Kind8Action(rawMetric);

            case 9:
                return new Kind9Action(rawMetric);

            case 10:
                return new Kind10Action(rawMetric);

            case 11:
                return new Kind11Action(rawMetric);

            case 12:
                return new Kind12Action(rawMetric);

            case 37:
                return new ResetAction(rawMetric);

            case 38:
                return new Kind38Action(rawMetric);

            case 39:
                return new Kind39Action(rawMetric);

            case 40:
                return new Kind40Action(rawMetric);

            case 55:
                return new ProfileUpdateAction(rawMetric);

            case 65:
                return new ConversationSendAction(rawMetric);

            case 80:
                return new Kind80Action(rawMetric);

            case 82:
                return new Kind82Action(rawMetric);

            case 85:
                return new SyncMessageAction(rawMetric);

            default: {
                Logger.error(logTag, unknownTypePrefix + rawMetric.getKind());
                return new FallbackAction(rawMetric);
            }
        }
    }

    private static final String unknownTypePrefix;

    // the literal is XOR-ed with a repeating five-value key
    static {
        final char[] chars = "".toCharArray();
        int i = 0;
        while (chars.length > i) {
            int mask;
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
        unknownTypePrefix = new String(chars).intern();
    }
}
