/*
 * Singleton SQLite helper for a per-cache database whose file name is the cache id followed by a
 * fixed suffix. getInstance builds it lazily from the cache id in AppConfig. reset switches to a
 * new id and listener, builds a fresh instance, and opens and closes one session so the framework
 * runs its create or upgrade callbacks and then onOpen. release returns all static state to unset.
 * getSession gives out one shared SqlSession and opens it only when refCount moves from 0 to 1.
 * The class lock guards all of this state. SQL and log text are taken from stringTable, which the
 * static initializer fills when the class loads.
 */
package app.cache.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.chat.sdk.core.common.error.DatabaseException;
import app.request.Logger;
import sdk.im.android.client.AppConfig;
import sdk.im.android.client.AppContext;

import java.util.concurrent.atomic.AtomicInteger;

public final class CacheDatabase extends BaseDbHelper {
    
    /**
     * Created lazily by getInstance, replaced by reset and cleared by release.
     */
    private static CacheDatabase instance;
    
    /**
     * Shared session returned by getSession; reset and release close it first if it is still open.
     */
    private static SqlSession session;
    
    /**
     * Counts getSession calls since the last reset or release; only the call that takes it to 1
     * opens a new session.
     */
    private static AtomicInteger refCount;
    
    /**
     * One-shot callback set by reset, fired and then cleared by the next onOpen.
     */
    private static CacheListener listener;
    
    /**
     * Zero means no cache id is set: getInstance refuses to build in that state, and release puts
     * it back to zero.
     */
    private static long cacheId;
    
    /**
     * Derived as the cache id followed by stringTable[28]; an id of 42, for example, gives "42"
     * followed by that suffix.
     */
    private static String dbName;
    
    /**
     * Reads the static dbName, so it must be assigned before this constructor runs, as getInstance
     * and reset both do.
     */
    private CacheDatabase(Context context) {
        super(context, dbName);
    }
    
    /**
     * Once an instance exists it is returned as is, even if AppConfig later reports another id;
     * only reset changes the id. With id 0 it throws and leaves instance null, so a later call
     * tries again.
     */
    public synchronized static CacheDatabase getInstance(Context context) throws DatabaseException {
        if (instance == null) {
            cacheId = AppConfig.getCacheId();
            if (cacheId == 0) {
                throw new DatabaseException(stringTable[35]);
            }
            dbName = cacheId + stringTable[28];
            Logger.debug(stringTable[6], stringTable[36] + dbName);
            instance = new CacheDatabase(context);
        }
        return instance;
    }
    
    /**
     * Builds the new instance with the app-wide context and opens a session on the caller's
     * thread. That open is where the framework creates or upgrades the new file and then calls
     * onOpen, which fires the listener.
     */
    public synchronized static void reset(long cacheId, CacheListener listener) {
        CacheDatabase.listener = listener;
        CacheDatabase.cacheId = cacheId;
        dbName = CacheDatabase.cacheId + stringTable[28];
        // The old session is closed first. An open transaction is ended before that without being
        // marked successful, so SQLite rolls back its changes.
        if (session != null && session.isOpen()) {
            if (session.inTransaction())
                session.endTransaction();
            session.close();
        }
        // The session is closed right after opening and the count is zeroed, so the next
        // getSession opens a fresh one instead of reusing this closed object.
        session = (instance = new CacheDatabase(AppContext.context)).openSession();
        refCount.set(0);
        session.close();
    }
    
    /**
     * Does not build a new instance, so the next getInstance reads the cache id from AppConfig
     * again and throws if it is still 0.
     */
    public synchronized static void release() {
        if (session != null && session.isOpen()) {
            session.close();
        }
        refCount.set(0);
        instance = null;
        session = null;
        cacheId = 0;
        dbName = null;
        listener = null;
    }
    
    /**
     * Locks the class rather than the instance, so it cannot interleave with reset or release.
     * Three calls after a reset give counts 1, 2 and 3, open one session, and return that same
     * object each time.
     */
    public final SqlSession getSession() {
        synchronized (CacheDatabase.class) {
            if (refCount.incrementAndGet() == 1)
                session = openSession();
            return session;
        }
    }
    

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(stringTable[31]);
        db.execSQL(stringTable[30]);
        db.execSQL(stringTable[32]);
        db.execSQL(stringTable[29]);
        db.execSQL(stringTable[33]);
        db.execSQL(stringTable[34]);
        db.execSQL(stringTable[2]);
        TableSchema.create(db, stringTable[22]);
    }
    
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(stringTable[6], stringTable[27] + dbName + stringTable[9] + oldVersion +
                stringTable[16] + newVersion);
        db.execSQL(stringTable[24]);
        db.execSQL(stringTable[21]);
        ConfigSchema.create(db);
        db.execSQL(stringTable[20]);
        db.execSQL(stringTable[26]);
        db.execSQL(stringTable[25]);
        // This is the same name that onCreate passes to TableSchema.create.
        String tableName = stringTable[22];
        db.execSQL(stringTable[19] + tableName);
        onCreate(db);
        Logger.debug(stringTable[6], stringTable[23]);
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug(stringTable[6], stringTable[10] + dbName + stringTable[9] + oldVersion +
                stringTable[16] + newVersion);
    
        try {
            // If a statement throws, the finally block ends the transaction without the success
            // mark, so that block rolls back and the exception propagates; later blocks and the
            // schema helpers then do not run.
            db.beginTransaction();
            if (2 > oldVersion) {
                db.execSQL(stringTable[0]);
                db.execSQL(stringTable[15]);
            }
        
            if (5 > oldVersion)
                db.execSQL(stringTable[8]);
        
            if (12 > oldVersion) {
                db.execSQL(stringTable[5]);
                db.execSQL(stringTable[17]);
            }
        
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    
        try {
            db.beginTransaction();
            if (2 > oldVersion)
                db.execSQL(stringTable[2]);
        
            if (3 > oldVersion)
                db.execSQL(stringTable[11]);
        
            if (4 > oldVersion)
                db.execSQL(stringTable[14]);
        
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    
        // This block uses >=, so each threshold includes the named version: 4 >= oldVersion
        // selects the same versions as 5 > oldVersion.
        try {
            db.beginTransaction();
            if (4 >= oldVersion)
                db.execSQL(stringTable[7]);
        
            if (5 >= oldVersion)
                db.execSQL(stringTable[13]);
        
            if (7 >= oldVersion)
                db.execSQL(stringTable[1]);
        
            if (8 >= oldVersion)
                db.execSQL(stringTable[3]);
        
            if (9 >= oldVersion)
                db.execSQL(stringTable[12]);
        
            if (11 >= oldVersion)
                db.execSQL(stringTable[18]);
        
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // These helpers get the raw oldVersion and run after the three blocks, outside their
        // transactions.
        ItemSchema.upgrade(db, oldVersion);
        HistorySchema.upgrade(db, oldVersion);
    
        // Reached only when every step above has succeeded.
        ConfigSchema.clear();
        Logger.debug(stringTable[6], stringTable[4]);
    }
    
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (listener != null) {
            listener.onComplete();
            listener = null;
        }
    }
    
    /**
     * Notified from onOpen on the thread that opened the database; when reset is the caller, that
     * is reset's own thread.
     */
    public interface CacheListener {
        
        void onComplete();
    }
    
    /**
     * Holds the 37 strings passed to execSQL, Logger and DatabaseException throughout the class;
     * filled once by the static initializer.
     */
    private static final String[] stringTable;
    
    // Decodes the XOR-masked string table
    static {
        // The size matches the switch: the default branch plus cases 0 to 35 store 37 chunks.
        String[] strings = new String[37];
        // read selects the switch branch and second the slot to fill. Starting at -1 sends the
        // first chunk to default, which writes slot 0.
        int read = -1;
        String first = "";
        int second = 0;
        decode:
        while (true) {
            char[] buffer = first.toCharArray();
            int end = buffer.length;
            int position = 0;
            // read2 marks a pass that transforms one character; it starts true only for a chunk of
            // exactly one character.
            boolean read2 = true;
            if (end != 1)
                read2 = false;
            // Alternates between a bounds check and a pass that transforms buffer[position] and
            // moves position forward, until position reaches the chunk length.
            while (true) {
                if (read2) {
                    int index = position;
                    while (true) {
                        char c = buffer[position];
                        // The XOR constant cycles with index modulo 5, so characters five
                        // positions apart share a constant.
                        buffer[position] = (char) (c ^ (index % 5 != 0 ? index % 5 != 1 ? index % 5 != 2 ? index % 5 != 3 ? 39 : 43 : 18 : 31 : 35));
                        index++;
                        if (end != 0)
                            break;
                        position = end;
                    }
                    position = index;
                    read2 = false;
                    continue;
                }
                if (end <= position) {
                    String chunk = new String(buffer);
                    // Interning lets each stored string be shared with any equal string literal.
                    chunk = chunk.intern();
                    // Each case stores the chunk at slot second, then sets read and second for the
                    // next chunk. Case 35 stores slot 36 and leaves the labeled loop.
                    switch (read) {
                        case 0:
                            strings[second] = chunk;
                            first = "";
                            read = 1;
                            second = 2;
                            break;
                        case 1:
                            strings[second] = chunk;
                            first = "";
                            read = 2;
                            second = 3;
                            break;
                        case 2:
                            strings[second] = chunk;
                            first = "";
                            read = 3;
                            second = 4;
                            break;
                        case 3:
                            strings[second] = chunk;
                            first = "";
                            read = 4;
                            second = 5;
                            break;
                        case 4:
                            strings[second] = chunk;
                            first = "";
                            read = 5;
                            second = 6;
                            break;
                        case 5:
                            strings[second] = chunk;
                            first = "";
                            read = 6;
                            second = 7;
                            break;
                        case 6:
                            strings[second] = chunk;
                            first = "";
                            read = 7;
                            second = 8;
                            break;
                        case 7:
                            strings[second] = chunk;
                            first = "";
                            read = 8;
                            second = 9;
                            break;
                        case 8:
                            strings[second] = chunk;
                            first = "";
                            read = 9;
                            second = 10;
                            break;
                        case 9:
                            strings[second] = chunk;
                            first = "";
                            read = 10;
                            second = 11;
                            break;
                        case 10:
                            strings[second] = chunk;
                            first = "";
                            read = 11;
                            second = 12;
                            break;
                        case 11:
                            strings[second] = chunk;
                            first = "";
                            read = 12;
                            second = 13;
                            break;
                        case 12:
                            strings[second] = chunk;
                            first = "";
                            read = 13;
                            second = 14;
                            break;
                        case 13:
                            strings[second] = chunk;
                            first = "";
                            read = 14;
                            second = 15;
                            break;
                        case 14:
                            strings[second] = chunk;
                            first = "";
                            read = 15;
                            second = 16;
                            break;
                        case 15:
                            strings[second] = chunk;
                            first = "";
                            read = 16;
                            second = 17;
                            break;
                        case 16:
                            strings[second] = chunk;
                            first = "";
                            read = 17;
                            second = 18;
                            break;
                        case 17:
                            strings[second] = chunk;
                            first = "";
                            read = 18;
                            second = 19;
                            break;
                        case 18:
                            strings[second] = chunk;
                            first = "";
                            read = 19;
                            second = 20;
                            break;
                        case 19:
                            strings[second] = chunk;
                            first = "";
                            read = 20;
                            second = 21;
                            break;
                        case 20:
                            strings[second] = chunk;
                            first = "";
                            read = 21;
                            second = 22;
                            break;
                        case 21:
                            strings[second] = chunk;
                            first = "";
                            read = 22;
                            second = 23;
                            break;
                        case 22:
                            strings[second] = chunk;
                            first = "";
                            read = 23;
                            second = 24;
                            break;
                        case 23:
                            strings[second] = chunk;
                            first = "";
                            read = 24;
                            second = 25;
                            break;
                        case 24:
                            strings[second] = chunk;
                            first = "";
                            read = 25;
                            second = 26;
                            break;
                        case 25:
                            strings[second] = chunk;
                            first = "";
                            read = 26;
                            second = 27;
                            break;
                        case 26:
                            strings[second] = chunk;
                            first = "";
                            read = 27;
                            second = 28;
                            break;
                        case 27:
                            strings[second] = chunk;
                            first = "";
                            read = 28;
                            second = 29;
                            break;
                        case 28:
                            strings[second] = chunk;
                            first = "";
                            read = 29;
                            second = 30;
                            break;
                        case 29:
                            strings[second] = chunk;
                            first = "";
                            read = 30;
                            second = 31;
                            break;
                        case 30:
                            strings[second] = chunk;
                            first = "";
                            read = 31;
                            second = 32;
                            break;
                        case 31:
                            strings[second] = chunk;
                            first = "";
                            read = 32;
                            second = 33;
                            break;
                        case 32:
                            strings[second] = chunk;
                            first = "";
                            read = 33;
                            second = 34;
                            break;
                        case 33:
                            strings[second] = chunk;
                            first = "";
                            read = 34;
                            second = 35;
                            break;
                        case 34:
                            strings[second] = chunk;
                            first = "";
                            read = 35;
                            second = 36;
                            break;
                        case 35:
                            strings[second] = chunk;
                            break decode;
                        default:
                            strings[second] = chunk;
                            first = "";
                            read = 0;
                            second = 1;
                            break;
                    }
                    // Leaves the inner loop so the outer loop can start the next chunk from first.
                    break;
                }
                read2 = true;
            }
        }
        stringTable = strings;
        // Created during class initialization, so it already exists when reset, release or
        // getSession first run.
        refCount = new AtomicInteger();
    }
}
