package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 9: group created.
 */
final class Kind9Action extends GroupEventAction {

    Kind9Action(Sample sample) {
        super(sample);
    }
}
