package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 11: members removed from a group.
 */
final class Kind11Action extends GroupEventAction {

    Kind11Action(Sample sample) {
        super(sample);
    }
}
