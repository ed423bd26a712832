/*
 * Saves a list of DownloadRecord objects one at a time through RecordDao.saveSync, as a runner
 * that DatabaseFacade executes; MessageCache.saveAll queues it with executeAsync. The four flags
 * are fixed when the task is built and are passed unchanged to every save. An info line is logged
 * before the loop and another after it.
 */
package app.cache.store;

import app.chat.store.DownloadRecord;
import app.request.Logger;

import java.util.List;

final class BatchSaveTask implements DatabaseFacade.TransactableRunner {
    /**
     * Holds three entries. Index 2 is the first log argument on both lines; index 0 is logged
     * before the loop and index 1 after it.
     */
    private static final String[] texts;
    final List<DownloadRecord> records;
    final boolean publish;
    final boolean withCount;
    final boolean withStatus;
    final boolean withNote;

    // XOR-decodes the string table
    static {
        // Fills a three-slot table. Across passes step goes -1, 0, 1 and fills slots 0, 1 and 2 in
        // that order. texts is assigned only on the third pass, when step is 1, so the array is
        // never published half filled.
        String[] decoded = new String[3];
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
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 99 : 50 : 122 : 55 : 87));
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
                        if (step != 1) {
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

    /**
     * The list is kept by reference, not copied, so changes a caller makes to it before the task
     * runs are seen by the loop.
     */
    BatchSaveTask(List<DownloadRecord> records, boolean publish, boolean withCount, boolean withStatus,
            boolean withNote) {
        this.records = records;
        this.publish = publish;
        this.withCount = withCount;
        this.withStatus = withStatus;
        this.withNote = withNote;
    }

    @Override
    public final Object run(SqlSession db) {
        Logger.info(texts[2], texts[0]);
        // Records are saved one after another in list order. An exception from one save ends the
        // loop before the closing log line is written.
        for (DownloadRecord record : this.records) {
            RecordDao.saveSync(record, this.publish, this.withCount, this.withStatus, this.withNote);
        }
        Logger.info(texts[2], texts[1]);
        return null;
    }
}
