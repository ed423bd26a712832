package cn.jpush.im.android.helpers.account;

import app.cache.loader.Loader;
import app.request.Logger;

final class FailureCallback implements Loader.Callback {
    private static final String[] strings;

    final AccountTask.Listener owner;

    static {
        // 解码字符串表
        String[] decoded = new String[3];
        String encoded = "";
        int step = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position;
            int pending;
            if (length == 1) {
                position = 0;
                pending = 1;
            } else {
                position = 0;
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int counter = position;
                    while (true) {
                        char original = chars[position];
                        int keyIndex = counter % 5;
                        chars[position] = (char) (original ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 24 : 29 : 123 : 124 : 74));
                        counter++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    position = counter;
                    pending = 0;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    if (step != 0) {
                        if (step != 1) {
                            decoded[slot] = value;
                            encoded = "";
                            step = 0;
                            slot = 1;
                            break;
                        }
                        decoded[slot] = value;
                        strings = decoded;
                        break decode;
                    }
                    decoded[slot] = value;
                    encoded = "";
                    step = 1;
                    slot = 2;
                    break;
                }
                pending = 1;
            }
        }
    }

    FailureCallback(AccountTask.Listener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int code, String error, Loader.Result result) {
        Logger.debug(strings[1], new StringBuilder(strings[2]).append(code).append(strings[0]).append(result).toString());

        owner.callback.onError(code);
    }
}
