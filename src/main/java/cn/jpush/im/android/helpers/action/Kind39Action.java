package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 39: nothing in the library applies it locally.
 */
final class Kind39Action extends BaseAction {

    Kind39Action(Sample sample) {
        super(sample);
    }
}
