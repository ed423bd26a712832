/*
 * Handles its sample by calling MessageFacade.logout with a null callback; none of the sample's
 * fields are read.
 */
package cn.jpush.im.android.helpers.action;

import chat.api.MessageFacade;
import sdk.im.android.common.ResultCallback;
import app.proto.metrics.Sample;

public class ResetAction extends BaseAction {

    @Override
    protected final void execute() {
        MessageFacade.logout((ResultCallback) null);
    }

    public ResetAction(Sample rawMetric) {
        super(rawMetric);
    }
}
