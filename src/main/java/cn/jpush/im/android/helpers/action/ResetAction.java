package cn.jpush.im.android.helpers.action;

import chat.api.MessageFacade;
import im.sdk.client.core.api.callback.LogoutCallback;
import app.proto.metrics.Sample;

public class ResetAction extends BaseAction {

    @Override
    protected final void execute() {
        MessageFacade.logout((LogoutCallback) null);
    }

    public ResetAction(Sample rawMetric) {
        super(rawMetric);
    }
}
