/*
 * Accepts a command and does nothing with it, because doRequest is empty.
 */
package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

public final class EmptyTask extends BaseAction
{

    public EmptyTask(Sample command)
    {
        super(command);
    }

    @Override
    protected final void doRequest()
    {
    }
}
