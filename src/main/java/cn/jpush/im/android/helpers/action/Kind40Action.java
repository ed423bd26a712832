package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 40: nothing in the library applies it locally.
 */
final class Kind40Action extends BaseAction {

    Kind40Action(Sample sample) {
        super(sample);
    }
}
