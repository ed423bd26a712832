/*
 * Adapts a DatabaseFacade.TransactableRunner into a Callable, so the runner can be given to code
 * that takes Callables. call logs a debug line naming the current thread, then runs the wrapped
 * runner through DatabaseFacade.runInTransaction and returns what that call yields.
 */
package app.cache.store;

import app.request.Logger;

import java.util.concurrent.Callable;

final class BatchCallable implements Callable {
    /**
     * Holds two entries, filled once by the static block. call uses entry 0 as the first log
     * argument and puts entry 1 in front of the thread name.
     */
    private static final String[] texts;
    final DatabaseFacade.TransactableRunner task;

    // XOR-decodes the string table
    static {
        // Each pass of the outer loop turns one literal into a string, and step picks its slot.
        // step starts at -1, so the first pass stores slot 0 and moves on to slot 1. The second
        // pass sees step 0, stores slot 1 and only then assigns the finished array to texts.
        // Characters are changed in place with a key value chosen by position mod 5.
        String[] decoded = new String[2];
        String encoded = "";
        int step = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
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
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = keyIndex % 5;
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 36 : 82 : 63 : 46 : 73));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (step != 0) {
                        decoded[slot] = value;
                        encoded = "";
                        step = 0;
                        slot = 1;
                        break;
                    }
                    decoded[slot] = value;
                    texts = decoded;
                    break decode;
                }
                pending = 1;
            }
        }
    }

    BatchCallable(DatabaseFacade.TransactableRunner task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        // The thread name goes into the message, so the log shows which thread ran the runner.
        Logger.debug(texts[0], new StringBuilder(texts[1]).append(Thread.currentThread().getName()).toString());
        return DatabaseFacade.runInTransaction(this.task);
    }
}
