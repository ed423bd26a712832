package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 6: nothing in the library applies it locally.
 */
final class Kind6Action extends BaseAction {

    Kind6Action(Sample sample) {
        super(sample);
    }
}
