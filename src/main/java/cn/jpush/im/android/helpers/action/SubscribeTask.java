/*
 * Looks up the current user's info by username; EventCallback then posts a successful result as a
 * UserInfoEvent.
 */
package cn.jpush.im.android.helpers.action;

import sdk.im.android.client.AppConfig;
import app.proto.metrics.Sample;
import chat.api.MessageFacade;

public final class SubscribeTask extends BaseAction
{

    public SubscribeTask(Sample sample)
    {
        super(sample);
    }

    @Override
    protected final void doRequest()
    {
        MessageFacade.getUserInfoByName(AppConfig.getUsername(), new EventCallback(this));
    }
}
