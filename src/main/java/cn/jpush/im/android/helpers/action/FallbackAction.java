package cn.jpush.im.android.helpers.action;

import app.proto.metrics.Sample;

/**
 * An event of a kind the library does not know (ActionFactory logs it); nothing is applied.
 */
final class FallbackAction extends BaseAction {

    FallbackAction(Sample sample) {
        super(sample);
    }
}
