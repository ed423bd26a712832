package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 38: nothing in the library applies it locally.
 */
final class Kind38Action extends BaseAction {

    Kind38Action(Sample sample) {
        super(sample);
    }
}
