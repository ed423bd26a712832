package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 10: members added to a group.
 */
final class Kind10Action extends BaseSendTask {

    Kind10Action(Sample sample) {
        super(sample);
    }
}
