/*
 * Common state of a sync task: its key and the login callback it reports completion to.
 */
package cn.jpush.im.android.helpers.account;

abstract class BaseTask {

    final String key;

    final BaseLoader.LoginCallback loginCallback;

    BaseTask(String key, BaseLoader.LoginCallback loginCallback) {
        this.key = key;
        this.loginCallback = loginCallback;
    }
}
