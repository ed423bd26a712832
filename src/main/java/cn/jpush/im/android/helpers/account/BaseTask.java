package cn.jpush.im.android.helpers.account;

/**
 * The work of a pull for one conversation (key: the conversation named in the reply); it tells loginCallback when it
 * is finished.
 */
abstract class BaseTask {

    final String key;

    final BaseLoader.LoginCallback loginCallback;

    BaseTask(String key, BaseLoader.LoginCallback loginCallback) {
        this.key = key;
        this.loginCallback = loginCallback;
    }

    protected abstract void execute();
}
