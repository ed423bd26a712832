package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 12: group info updated.
 */
final class Kind12Action extends MessageTask {

    Kind12Action(Sample sample) {
        super(sample);
    }
}
