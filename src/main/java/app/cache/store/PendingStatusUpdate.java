/*
 * Transaction step that marks one row of a page's table with the dirty state and, if a second row
 * is given, marks that row with the clean state. DatabaseFacade runs it as a TransactableRunner
 * and receives a Boolean.
 */
package app.cache.store;

import android.content.ContentValues;

import app.request.Logger;
import app.chat.client.core.base.model.SyncStatus;

final class PendingStatusUpdate implements DatabaseFacade.TransactableRunner {
   /**
    * Page whose table is updated; getTableName turns it into the table name.
    */
   final long pageId;
   final long rowId;
   /**
    * Row to mark clean; 0 or below skips the second update.
    */
   final long secondRowId;

   private static final String[] strings;
   static {
      String[] encoded = {"", "", "", ""};
      String[] decoded = new String[4];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int length = chars.length;
         int pos = 0;
         // every character is xor-ed with a key that repeats every five positions
         while (pos < length) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 87;
               break;
            case 1:
               key = 8;
               break;
            case 2:
               key = 16;
               break;
            case 3:
               key = 37;
               break;
            default:
               key = 107;
               break;
            }

            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
         }

         decoded[index] = new String(chars).intern();
      }

      strings = decoded;
   }

   PendingStatusUpdate(long pageId, long rowId, long secondRowId) {
      this.pageId = pageId;
      this.rowId = rowId;
      this.secondRowId = secondRowId;
   }

   /**
    * The session argument is not used. The second update runs only if the first one succeeded, so
    * the result reflects the last update that ran; a missing table is logged and gives false.
    */
   @Override
   public final Object run(SqlSession session) {
      String tableName = PageStore.getTableName(this.pageId);
      boolean exists = PageStore.tableExists(tableName);
      boolean updated = false;
      if(exists) {
         ContentValues values = new ContentValues();
         values.put(strings[3], Integer.valueOf(SyncStatus.SyncStatusType.DirtyState.getValue()));
         updated = DatabaseFacade.updateSync(tableName, values, strings[0], new String[]{String.valueOf(this.rowId)});
         if(updated && this.secondRowId > 0L) {
            // Cleared so that the second update sets only the status column.
            values.clear();
            values.put(strings[3], Integer.valueOf(SyncStatus.SyncStatusType.CleanState.getValue()));
            updated = DatabaseFacade.updateSync(tableName, values, strings[0], new String[]{String.valueOf(this.secondRowId)});
         }
      } else {
         Logger.debug(strings[2], strings[1]);
      }

      return Boolean.valueOf(updated);
   }
}
