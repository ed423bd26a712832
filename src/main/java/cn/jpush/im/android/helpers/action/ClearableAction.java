/*
 * An action whose execution is fixed to clearing unread state. execute is final, so subclasses
 * never reach doRequest.
 */
package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

abstract class ClearableAction extends BaseAction {

    ClearableAction(Sample sample) {
        super(sample);
    }

    @Override
    protected final void execute() {
        clearUnread();
    }

    protected abstract void clearUnread();
}
