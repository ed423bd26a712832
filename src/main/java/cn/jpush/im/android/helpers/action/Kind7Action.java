package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 7: nothing in the library applies it locally.
 */
final class Kind7Action extends BaseAction {

    Kind7Action(Sample sample) {
        super(sample);
    }
}
