/*
 * Handles a session-closing sample in three steps. It reads the current user's info, posts a
 * CLOSED SessionEvent carrying it on the EventBus, and then calls MessageFacade.refreshSession.
 * None of the sample's fields are read.
 */
package cn.jpush.im.android.helpers.action;

import chat.api.MessageFacade;
import im.sdk.client.core.api.event.SessionEvent;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.android.client.event.EventBus;
import app.proto.metrics.Sample;
import app.request.Logger;

public class LogoutAction extends BaseAction {

    @Override
    protected final void execute() {
        // The info is read before refreshSession, so the posted event carries it as it stood
        // before the refresh.
        final GroupInfo info = MessageFacade.getMyInfo();
        Logger.verbose(logTag, logMessage);
        EventBus.getInstance().post(new SessionEvent(info, SessionEvent.Kind.CLOSED));
        MessageFacade.refreshSession();
    }

    public LogoutAction(Sample rawMetric) {
        super(rawMetric);
    }

    private static final String logTag;

    private static final String logMessage;

    // the literal is XOR-ed with a repeating five-value key
    static {
        final char[] chars = "".toCharArray();
        int i = 0;
        while (chars.length > i) {
            int mask;
            // Key slot is i % 5, so the sixth character reuses the first key value.
            switch (i % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        logMessage = new String(chars).intern();
        logTag = LogoutAction.class.getSimpleName();
    }
}
