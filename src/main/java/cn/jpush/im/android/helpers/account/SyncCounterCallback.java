/*
 * Counts task completions for a BaseLoader. Each onFinished call increments owner.completedCount,
 * and the call that makes it equal owner.taskCount() passes the collected code and message to
 * owner.resultCallback. Status -100 means a task finished: pendingCount is decremented and the new
 * value goes to the sync listener. Any other nonzero status is kept as the error to report. reset
 * restores the success state between rounds.
 */
package cn.jpush.im.android.helpers.account;

import app.request.Logger;

final class SyncCounterCallback implements BaseLoader.LoginCallback {
    private static final String[] strings;
    /**
     * 0 means success; otherwise it holds the last status that was neither 0 nor -100.
     */
    private int code;
    private String message;
    final BaseLoader owner;

    /**
     * Completion is checked on every call, whatever the status, so each task must report exactly
     * once for the total to be reached.
     */
    @Override
    public final void onFinished(int status) {
        Logger.debug(strings[2], new StringBuilder(strings[1]).append(status).toString());
        // pendingCount is decremented only when a listener exists; for example, pendingCount 4
        // sends 3 to updateRemaining.
        if (-100 == status) {
            if (this.owner.syncListener != null) {
                this.owner.syncListener.updateRemaining(this.owner.userId, this.owner.pendingCount.decrementAndGet());
            }
        } else if (status != 0) {
            this.code = status;
            this.message = strings[3];
        }
        // Fires only on the call where the count equals taskCount exactly; with three tasks it
        // fires on the third call and not again. Nothing is reported when resultCallback is null.
        if (this.owner.completedCount.incrementAndGet() == this.owner.taskCount() && this.owner.resultCallback != null) {
            this.owner.resultCallback.onResult(this.code, this.message);
        }
    }

    /**
     * Clears only the stored outcome; completedCount is reset by the loaders' applySyncResult.
     */
    @Override
    public final void reset() {
        this.code = 0;
        this.message = strings[0];
    }

    SyncCounterCallback(BaseLoader owner) {
        this.owner = owner;
        this.code = 0;
        this.message = strings[0];
    }

    static {
        // Decodes the obfuscated string table
        String[] decoded = new String[4];
        String text = "";
        int state = -1;
        int slot = 0;
        // state -1 fills slot 0, states 0 and 1 fill slots 1 and 2, and state 2 fills slot 3 and
        // assigns strings.
        outer: while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            int pos;
            int pending;
            if (length == 1) {
                pos = 0;
                pending = 1;
            } else {
                pos = 0;
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int keyIndex = index % 5;
                        // Positions with index % 5 of 0 or 1 share one mask; positions 2, 3 and 4
                        // each get their own.
                        int key = 96;
                        if (keyIndex != 0 && keyIndex != 1) {
                            key = keyIndex != 2 ? keyIndex != 3 ? 81 : 54 : 52;
                        }
                        chars[pos] = (char) (ch ^ key);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                decoded[slot] = value;
                                text = "";
                                state = 0;
                                slot = 1;
                                break;
                            }
                            decoded[slot] = value;
                            strings = decoded;
                            break outer;
                        }
                        decoded[slot] = value;
                        text = "";
                        state = 2;
                        slot = 3;
                        break;
                    }
                    decoded[slot] = value;
                    text = "";
                    state = 1;
                    slot = 2;
                    break;
                }
                pending = 1;
            }
        }
    }
}
