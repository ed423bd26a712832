/*
 * Chooses a new handler for each sync response, matching the event code first and the type second.
 * Each handler keeps its own state, so batches do not share state.
 */
package cn.jpush.im.android.helpers.sync;

import app.request.Logger;

/**
 * 相应消息分类工厂 <br>
 */
public class HandlerFactory {

    private static final String tag = HandlerFactory.class.getSimpleName();

    private static final String[] strings = decode("", "");

    public static BaseSyncHandler create(int syncEvent, int type) {
        Logger.debug(tag, new StringBuilder(strings[1]).append(syncEvent).append(strings[0]).append(type).toString());
        // Event 3 always goes to the conversation handler. After that each branch matches on its
        // event code or on the type its class supports. The first match wins, so a type that two
        // classes support goes to the earlier one.
        if (3 == syncEvent) {
            return new ConversationSyncHandler();
        } else if (6 == syncEvent || MessageDispatcher.isSupportedType(type)) {
            return new MessageDispatcher();
        } else if (7 == syncEvent || SyncTask.isSyncType(type)) {
            return new SyncTask();
        } else if (8 == syncEvent || ResponseTask.isSupportedType(type)) {
            return new ResponseTask();
        } else if (9 == syncEvent || MessageDispatcher2.isSupportedType(type)) {
            // The flag is true only when the event code picked this handler, and false when the
            // type did.
            return new MessageDispatcher2(9 == syncEvent);
        } else {
            // Used when neither the event nor the type matches a branch.
            return new DefaultSyncHandler();
        }
    }

    // undoes the XOR mask on each string
    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                chars[index] = (char) (chars[index] ^ mask(index));
                index++;
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Five-value cycle chosen by index modulo 5.
     */
    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 82;
            case 1:
                return 50;
            case 2:
                return 13;
            case 3:
                return 6;
            default:
                return 71;
        }
    }
}
