/*
 * Handles its command by calling MessageFacade.getUserStatus with a null argument and nothing
 * else.
 */
package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;
import chat.api.MessageFacade;

public class PendingTask extends BaseAction
{

    public PendingTask(Sample command)
    {
        super(command);
    }

    @Override
    protected final void doRequest()
    {
        MessageFacade.getUserStatus(null);
    }
}
