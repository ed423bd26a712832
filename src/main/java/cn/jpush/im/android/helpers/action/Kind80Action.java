package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 80: group admins added or removed.
 */
final class Kind80Action extends GroupEventAction {

    Kind80Action(Sample sample) {
        super(sample);
    }
}
