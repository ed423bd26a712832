package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * Event kind 82: group owner changed.
 */
final class Kind82Action extends GroupEventAction {

    Kind82Action(Sample sample) {
        super(sample);
    }
}
