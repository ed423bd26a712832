/*
 * Reports a change in the current user's session state on the EventBus, choosing the case from the
 * sample's end time. An end time of 0 gives either a RESUME event (rank 1) or an InactiveInfoEvent
 * plus an INACTIVE event. In either zero case, SessionResetHelper and ContactCleaner are then
 * reset. Any other end time posts an ActiveInfoEvent and an ACTIVE event, then refreshes the
 * session.
 */
package cn.jpush.im.android.helpers.action;

import cn.jpush.im.android.helpers.ContactCleaner;
import cn.jpush.im.android.helpers.SessionResetHelper;
import chat.api.MessageFacade;
import im.sdk.client.core.api.event.ActiveInfoEvent;
import im.sdk.client.core.api.event.InactiveInfoEvent;
import im.sdk.client.core.api.event.SessionEvent;
import sdk.im.android.client.api.model.GroupInfo;
import sdk.im.android.client.event.EventBus;
import app.proto.metrics.Sample;
import app.request.Logger;

public class SessionStartAction extends BaseAction {

    @Override
    protected final void execute() {
        // Fetched once before branching, so every event posted here carries the same info object.
        final GroupInfo info = MessageFacade.getMyInfo();
        if (0L == sample.getEndTime()) {
            Logger.debug(logTag, strings[0]);
            // Any rank other than 1, including 0, takes the inactive branch.
            if (sample.getRank() == 1) {
                EventBus.getInstance().post(new SessionEvent(info, SessionEvent.Kind.RESUME));
            } else {
                EventBus.getInstance().post(new InactiveInfoEvent(info));
                EventBus.getInstance().post(new SessionEvent(info, SessionEvent.Kind.INACTIVE));
            }
            // Both resets run after the events, whichever zero-end-time event was posted.
            SessionResetHelper.reset();
            ContactCleaner.reset();
        } else {
            Logger.debug(logTag, strings[1]);
            EventBus.getInstance().post(new ActiveInfoEvent(info));
            EventBus.getInstance().post(new SessionEvent(info, SessionEvent.Kind.ACTIVE));
            // The refresh comes after the events, so listeners get the info read before it.
            MessageFacade.refreshSession();
        }
    }

    public SessionStartAction(Sample rawMetric) {
        super(rawMetric);
    }

    private static final String logTag;

    private static final String[] strings;

    // each literal is XOR-ed with a repeating five-value key
    static {
        final String[] target = new String[2];
        final String[] encoded = {"", ""};
        for (int n = 0; n < target.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (chars.length > i) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 120;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            }
            target[n] = new String(chars).intern();
        }
        strings = target;
        logTag = SessionStartAction.class.getSimpleName();
    }
}
