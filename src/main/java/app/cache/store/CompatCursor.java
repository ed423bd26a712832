/*
 * Decorator for Cursor that passes each call straight to the wrapped cursor, except close, which
 * it queues on a given executor through a bolts Task. wrap returns the original cursor unchanged
 * on Ice Cream Sandwich and later, so the wrapper is created only on older platform versions.
 * SqlSession.rawQueryAsync supplies its single-thread write executor. On those versions, the close
 * therefore runs on the same thread that ran the query, after any work queued there before it.
 * Members marked TargetApi also delegate directly.
 */
package app.cache.store;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import bolts.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

final class CompatCursor implements Cursor {
    
    /**
     * Reads, moves and observer calls reach this cursor on the caller's thread; only close is
     * moved to the executor.
     */
    private Cursor cursor;
    
    /**
     * Runs the deferred close; with a one-thread pool, tasks already queued there finish before
     * it.
     */
    private Executor executor;
    
    private CompatCursor(Cursor cursor, Executor executor) {
        this.cursor = cursor;
        this.executor = executor;
    }
    
    /**
     * API level 14 and above return the argument itself, so callers must not assume the result is
     * a CompatCursor. Below that, the wrapper keeps both arguments.
     */
    public static Cursor wrap(Cursor cursor, Executor executor) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? cursor :
                new CompatCursor(cursor, executor);
    }
    
    @Override
    public void close() {
        // Task.call returns at once and the close happens later on the executor, so isClosed can
        // still return false right after this call. An exception from close is kept in the
        // discarded Task and does not reach the caller.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                cursor.close();
                return null;
            }
        }, executor);
    }
    
    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        cursor.copyStringToBuffer(columnIndex, buffer);
    }
    
    @Override
    @Deprecated
    public void deactivate() {
        cursor.deactivate();
    }
    
    @Override
    public byte[] getBlob(int columnIndex) {
        return cursor.getBlob(columnIndex);
    }
    
    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }
    
    @Override
    public int getColumnIndex(String columnName) {
        return cursor.getColumnIndex(columnName);
    }
    
    @Override
    public int getColumnIndexOrThrow(String columnName) {
        return cursor.getColumnIndexOrThrow(columnName);
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        return cursor.getColumnName(columnIndex);
    }
    
    @Override
    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }
    
    @Override
    public int getCount() {
        return cursor.getCount();
    }
    
    @Override
    public double getDouble(int columnIndex) {
        return cursor.getDouble(columnIndex);
    }
    
    @Override
    public Bundle getExtras() {
        return cursor.getExtras();
    }
    
    /**
     * TargetApi only tells lint that this call needs API 23; it adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void setExtras(Bundle extras) {
        cursor.setExtras(extras);
    }
    
    @Override
    public float getFloat(int columnIndex) {
        return cursor.getFloat(columnIndex);
    }
    
    @Override
    public int getInt(int columnIndex) {
        return cursor.getInt(columnIndex);
    }
    
    @Override
    public long getLong(int columnIndex) {
        return cursor.getLong(columnIndex);
    }
    
    /**
     * TargetApi marks this as an API 19 call for lint only; the call is passed through unchanged.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Uri getNotificationUri() {
        return cursor.getNotificationUri();
    }
    
    @Override
    public int getPosition() {
        return cursor.getPosition();
    }
    
    @Override
    public short getShort(int columnIndex) {
        return cursor.getShort(columnIndex);
    }
    
    @Override
    public String getString(int columnIndex) {
        return cursor.getString(columnIndex);
    }
    
    /**
     * Marked for API 11 for lint only; the column type comes from the wrapped cursor.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public int getType(int columnIndex) {
        return cursor.getType(columnIndex);
    }
    
    @Override
    public boolean getWantsAllOnMoveCalls() {
        return cursor.getWantsAllOnMoveCalls();
    }
    
    @Override
    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }
    
    @Override
    public boolean isBeforeFirst() {
        return cursor.isBeforeFirst();
    }
    
    @Override
    public boolean isClosed() {
        return cursor.isClosed();
    }
    
    @Override
    public boolean isFirst() {
        return cursor.isFirst();
    }
    
    @Override
    public boolean isLast() {
        return cursor.isLast();
    }
    
    @Override
    public boolean isNull(int columnIndex) {
        return cursor.isNull(columnIndex);
    }
    
    @Override
    public boolean move(int offset) {
        return cursor.move(offset);
    }
    
    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }
    
    @Override
    public boolean moveToLast() {
        return cursor.moveToLast();
    }
    
    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }
    
    @Override
    public boolean moveToPosition(int position) {
        return cursor.moveToPosition(position);
    }
    
    @Override
    public boolean moveToPrevious() {
        return cursor.moveToPrevious();
    }
    
    @Override
    public void registerContentObserver(ContentObserver observer) {
        cursor.registerContentObserver(observer);
    }
    
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        cursor.registerDataSetObserver(observer);
    }
    
    /**
     * Deprecated platform call, passed through unchanged like deactivate.
     */
    @Override
    @Deprecated
    public boolean requery() {
        return cursor.requery();
    }
    
    @Override
    public Bundle respond(Bundle extras) {
        return cursor.respond(extras);
    }
    
    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        cursor.setNotificationUri(cr, uri);
    }
    
    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        cursor.unregisterContentObserver(observer);
    }
    
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        cursor.unregisterDataSetObserver(observer);
    }
}
