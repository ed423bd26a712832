/*
 * Message subtype that fetches data keyed by its expire time. load passes expireTime to
 * Notifier.fetch and wraps the caller's callback in ResultCallback, which forwards only the first
 * GroupInfo. Builder.build creates the instance and fills it through MessageBuilder.applyTo, so
 * every inherited field comes from the builder's setters.
 */
package app.message.sync;

import sdk.im.core.internal.request.callback.GetUserInfoCallback;
import app.request.Notifier;

public class SyncMessage extends Message {
    private static final String tag = decode("");

    public void load(GetUserInfoCallback callback) {
        // The fetch is keyed by expireTime, so a SyncMessage built without setExpireTime fetches
        // with 0.
        Notifier.fetch(expireTime, new ResultCallback(this, callback));
    }

    public long getLatestServerTime() {
        // Makes the protected getServerTime of Message public under another name.
        return super.getServerTime();
    }

    public String getExtra() {
        return extra;
    }

    // 还原按位异或混淆的字符串常量
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static class Builder extends MessageBuilder {

        /**
         * Each call creates a new SyncMessage, so one builder can produce several independent
         * instances that share only the mentionIds list reference.
         */
        public SyncMessage build() {
            SyncMessage bean = new SyncMessage();
            applyTo(bean);
            return bean;
        }

    }

}
