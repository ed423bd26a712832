/*
 * Runs the handling for one event Sample unless hasRecord reports it as already handled, then
 * saves a record. By default, execute calls doRequest, which only logs, and no record is kept.
 */
package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;
import app.request.Logger;

public abstract class BaseAction {

    private static final String TAG = BaseAction.class.getSimpleName();

    protected final Sample sample;

    protected final Sample command;

    protected BaseAction(Sample sample) {
        this.sample = sample;
        // Both fields refer to the same Sample.
        this.command = sample;
    }

    public final void run() {
        if (hasRecord()) {
            Logger.debug(TAG, "event already handled, kind " + sample.getKind() + ", id " + sample.getStartTime());
            return;
        }
        // saveRecord runs only after execute returns, so if execute throws, no record is saved.
        execute();
        saveRecord();
    }

    protected void execute() {
        doRequest();
    }

    protected void doRequest() {
        Logger.debug(TAG, "nothing to apply for event kind " + sample.getKind());
    }

    protected boolean hasRecord() {
        return false;
    }

    protected void saveRecord() {
    }
}
