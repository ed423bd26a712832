/*
 * Handles its command by calling MessageFacade.modifyUserInfo with a null argument and nothing
 * else.
 */
package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;
import chat.api.MessageFacade;

public class FailedTask extends BaseAction
{

    public FailedTask(Sample aCmdPackage)
    {
        super(aCmdPackage);
    }

    @Override
    protected final void doRequest()
    {
        MessageFacade.modifyUserInfo(null);
    }
}
