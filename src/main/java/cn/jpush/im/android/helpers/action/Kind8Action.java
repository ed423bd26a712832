package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 8: nothing in the library applies it locally.
 */
final class Kind8Action extends BaseAction {

    Kind8Action(Sample sample) {
        super(sample);
    }
}
