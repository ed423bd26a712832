/*
 * Stores user entries for each page in a table of its own, named by a fixed prefix plus the page
 * id. Public methods derive that name with getTableName, confirm the table with tableExists, and
 * then read or write through DatabaseFacade. Private readers turn a cursor into a map, set or long
 * and close it. Column names and SQL fragments come from the shared strings table, so every query
 * depends on its index order. Several reads first call MessageHelper.checkSdkReady and return
 * null, false or 0 when it fails.
 */
package app.cache.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.chat.store.UserInfo;
import app.request.Logger;
import app.request.MessageHelper;
import app.request.NameUtil;
import app.chat.client.core.base.model.SyncStatus;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class PageStore {
   /**
    * Column names, SQL fragments and log texts, filled once by the static block and shared with
    * other classes in this package by index.
    */
   static final String[] strings;
   static {
      String[] encoded = {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", ""
      };
      // Holds 27 entries, one for each entry of encoded; later methods read them by index, up to
      // 26.
      String[] decoded = new String[27];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         int length = chars.length;
         int pos = 0;
         // every character is xor-ed with a key that repeats every five positions
         while (pos < length) {
            int key;
            // The key depends only on the character's position, for example position 7 gives 7 % 5
            // = 2, so key 47.
            switch(pos % 5) {
            case 0:
               key = 108;
               break;
            case 1:
               key = 118;
               break;
            case 2:
               key = 47;
               break;
            case 3:
               key = 91;
               break;
            default:
               key = '\'';
               break;
            }

            chars[pos] = (char)(chars[pos] ^ key);
            pos++;
         }

         // Interned so that identical column names share one instance.
         decoded[index] = new String(chars).intern();
      }

      strings = decoded;
   }

   /**
    * Writes the same five columns that readPages reads back, so a saved entry can be rebuilt from
    * its row; starred is stored as a Boolean and read back as an int.
    */
   public static ContentValues toContentValues(UserInfo info) {
      ContentValues values = new ContentValues();
      values.put(strings[4], Long.valueOf(info.getId()));
      values.put(strings[7], Integer.valueOf(info.getType()));
      values.put(strings[5], Boolean.valueOf(info.isStarred()));
      values.put(strings[6], info.getDisplayName());
      values.put(strings[8], Long.valueOf(info.getVersion()));
      return values;
   }

   /**
    * Returns null, not an empty map, when the SDK is not ready or the table is missing; an
    * existing table with no rows gives an empty map.
    */
   public static Map<Long, UserInfo> getPages(long pageId) {
      if(!MessageHelper.checkSdkReady(strings[15])) {
         return null;
      } else {
         String tableName = getTableName(pageId);
         if(!tableExists(tableName)) {
            Logger.warn(strings[3], strings[16]);
            return null;
         } else {
            // Null projection and selection read every column of every row.
            return readPages(DatabaseFacade.query(tableName, null, null, null, null, null));
         }
      }
   }

   /**
    * LinkedHashMap keeps cursor order; if an id repeats, the later row replaces the value while
    * the key keeps its first position.
    */
   private static Map<Long, UserInfo> readPages(Cursor cursor) {
      Map<Long, UserInfo> pages = new LinkedHashMap<>();
      // A null cursor yields an empty map; a non-null cursor with no rows skips the loop and is
      // closed below.
      if(cursor != null && cursor.getCount() > 0) {
         try {
            while(cursor.moveToNext()) {
               UserInfo info = null;
               if(cursor != null) {
                  long id = cursor.getLong(cursor.getColumnIndex(strings[4]));
                  long version = cursor.getLong(cursor.getColumnIndex(strings[8]));
                  info = new UserInfo(id, version);
                  int type = cursor.getInt(cursor.getColumnIndex(strings[7]));
                  boolean starred;
                  if(cursor.getInt(cursor.getColumnIndex(strings[5])) == 1) {
                     starred = true;
                  } else {
                     starred = false;
                  }

                  String displayName = cursor.getString(cursor.getColumnIndex(strings[6]));
                  info.setType(type);
                  info.setStarred(starred);
                  info.setDisplayName(displayName);
               }

               pages.put(Long.valueOf(info.getId()), info);
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }
      } else if(cursor == null) {
         return pages;
      }

      cursor.close();
      return pages;
   }

   /**
    * Changes only the display-name column of the row whose id matches; gives false when the table
    * is missing, and does not check SDK readiness first.
    */
   public static boolean updatePageField(long pageId, long id, String displayName) {
      boolean updated = false;
      String tableName = getTableName(pageId);
      if(!tableExists(tableName)) {
         Logger.warn(strings[3], strings[18]);
      } else {
         ContentValues values = new ContentValues();
         values.put(strings[6], displayName);
         updated = DatabaseFacade.updateSync(tableName, values, NameUtil.buildSelection(new String[]{strings[4]}), new String[]{String.valueOf(id)});
      }

      return updated;
   }

   // whether the table holds a row with the given id
   static boolean rowExists(long id, String tableName) {
      // Requests only a single column; a null cursor or no matching row gives false, and a
      // non-null cursor is closed on both paths.
      boolean exists = true;
      Cursor cursor = DatabaseFacade.query(tableName, new String[]{strings[19]}, NameUtil.buildSelection(new String[]{strings[4]}), new String[]{String.valueOf(id)}, null, null);
      if(cursor != null && cursor.getCount() > 0) {
         cursor.close();
      } else {
         if(cursor != null) {
            cursor.close();
         }

         exists = false;
      }

      return exists;
   }

   public static boolean savePages(long pageId, Collection<UserInfo> pages) {
      // The whole save runs as one transaction through PageSaveTask; a null result becomes false.
      Boolean saved = (Boolean)DatabaseFacade.runInTransaction(new PageSaveTask(pages, pageId));
      return saved == null?false:saved.booleanValue();
   }

   /**
    * A null or empty id collection is logged as an error and returns false before SDK readiness is
    * checked; otherwise values go to every row whose id is in ids.
    */
   public static boolean updatePages(long pageId, Collection<Long> ids, ContentValues values) {
      boolean updated = false;
      if(ids != null && !ids.isEmpty()) {
         if(!MessageHelper.checkSdkReady(strings[24])) {
            return false;
         } else {
            String tableName = getTableName(pageId);
            if(!tableExists(tableName)) {
               Logger.warn(strings[3], strings[23]);
            } else {
               updated = DatabaseFacade.updateSync(tableName, values, NameUtil.buildInClause(strings[4], ids), null);
            }

            return updated;
         }
      } else {
         Logger.error(strings[3], strings[25]);
         return false;
      }
   }

   /**
    * A null or empty name returns false without a query; otherwise the table counts as present
    * when the lookup query returns at least one row.
    */
   static boolean tableExists(String tableName) {
      boolean exists = false;
      if(TextUtils.isEmpty(tableName)) {
         return false;
      } else {
         Cursor cursor = DatabaseFacade.querySync((new StringBuilder(strings[21])).append(tableName).append("").toString(), (String[])null);
         if(cursor != null && cursor.getCount() > 0) {
            exists = true;
         } else if(cursor == null) {
            return exists;
         }

         cursor.close();
         return exists;
      }
   }

   /**
    * Returns null when the SDK is not ready or the table is missing; otherwise the ids in cursor
    * order, with repeats kept once.
    */
   public static Set<Long> getPageIds(long pageId) {
      if(!MessageHelper.checkSdkReady(strings[0])) {
         return null;
      } else {
         String tableName = getTableName(pageId);
         if(!tableExists(tableName)) {
            Logger.warn(strings[3], strings[2]);
            return null;
         } else {
            return readPageIds(DatabaseFacade.querySync((new StringBuilder(strings[1])).append(tableName).toString(), (String[])null));
         }
      }
   }

   private static Set<Long> readPageIds(Cursor cursor) {
      Set<Long> ids = new LinkedHashSet<>();
      if(cursor != null && cursor.getCount() > 0) {
         try {
            while(cursor.moveToNext()) {
               ids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex(strings[4]))));
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }
      } else if(cursor == null) {
         return ids;
      }

      cursor.close();
      return ids;
   }

   /**
    * ids is handed directly to buildInClause, with no null or empty check in this method; a
    * missing table gives false after a debug log.
    */
   public static boolean deletePages(long pageId, Collection<Long> ids) {
      String tableName = getTableName(pageId);
      boolean deleted;
      if(tableExists(tableName)) {
         deleted = DatabaseFacade.deleteSync(tableName, NameUtil.buildInClause(strings[4], ids), null);
      } else {
         Logger.debug(strings[3], strings[20]);
         deleted = false;
      }

      return deleted;
   }

   /**
    * Gives 0 when the SDK is not ready, the table is missing or the query returns no row;
    * otherwise the value from the first row, with the dirty-state value bound as the query
    * argument.
    */
   public static long findOwnerId(long pageId) {
      if(!MessageHelper.checkSdkReady(strings[12])) {
         return 0L;
      } else {
         String tableName = getTableName(pageId);
         if(!tableExists(tableName)) {
            Logger.warn(strings[3], strings[13]);
            return 0L;
         } else {
            return readCount(DatabaseFacade.querySync((new StringBuilder(strings[1])).append(tableName).append(strings[11]).toString(), new String[]{String.valueOf(SyncStatus.SyncStatusType.DirtyState.getValue())}));
         }
      }
   }

   /**
    * Reads only the first row; a null or empty cursor leaves the result at 0.
    */
   private static long readCount(Cursor cursor) {
      long count = 0L;
      if(cursor != null && cursor.getCount() > 0) {
         try {
            if(cursor.moveToNext()) {
               count = cursor.getLong(cursor.getColumnIndex(strings[4]));
            }
         } catch(Throwable e) {
            cursor.close();
            throw e;
         }
      } else if(cursor == null) {
         return count;
      }

      cursor.close();
      return count;
   }

   public static boolean deletePage(long pageId) {
      String tableName = getTableName(pageId);
      boolean deleted;
      if(tableExists(tableName)) {
         // Null selection and arguments delete every row; the table itself stays.
         deleted = DatabaseFacade.deleteSync(tableName, (String)null, (String[])null);
      } else {
         Logger.debug(strings[3], strings[26]);
         deleted = false;
      }

      return deleted;
   }

   /**
    * True only when the table exists and the first row's counted column is above 0; a missing
    * table, null cursor or empty cursor all give false.
    */
   public static boolean isDirty(long pageId) {
      String tableName = getTableName(pageId);
      boolean exists = tableExists(tableName);
      if(exists) {
         Cursor cursor = DatabaseFacade.querySync((new StringBuilder(strings[9])).append(tableName).toString(), (String[])null);
         if(cursor != null && cursor.getCount() > 0) {
            boolean dirty = false;
            try {
               if(cursor.moveToNext()) {
                  dirty = cursor.getInt(cursor.getColumnIndex(strings[10])) > 0;
               }
            } catch(Throwable e) {
               cursor.close();
               throw e;
            }

            cursor.close();
            return dirty;
         }

         if(cursor != null) {
            cursor.close();
         }
      }

      return false;
   }

   /**
    * Prefix followed by the decimal id, for example pageId 42 gives the prefix then "42"; a
    * negative id adds a minus sign.
    */
   public static String getTableName(long pageId) {
      return strings[22] + pageId;
   }

   /**
    * Runs a single statement on the table only when it exists; no result is returned, so the
    * caller cannot see whether it succeeded.
    */
   public static void clearCache(long pageId) {
      String tableName = getTableName(pageId);
      if(tableExists(tableName)) {
         DatabaseFacade.execute((new StringBuilder(strings[14])).append(tableName).toString());
      }
   }

   /**
    * Same query as isDirty with an extra clause appended, true when the value is exactly 0; a
    * missing table makes both isClean and isDirty return false.
    */
   public static boolean isClean(long pageId) {
      String tableName = getTableName(pageId);
      boolean exists = tableExists(tableName);
      if(exists) {
         Cursor cursor = DatabaseFacade.querySync((new StringBuilder(strings[9])).append(tableName).append(strings[17]).toString(), (String[])null);
         if(cursor != null && cursor.getCount() > 0) {
            boolean clean = false;
            try {
               if(cursor.moveToNext()) {
                  clean = cursor.getInt(cursor.getColumnIndex(strings[10])) == 0;
               }
            } catch(Throwable e) {
               cursor.close();
               throw e;
            }

            cursor.close();
            return clean;
         }

         if(cursor != null) {
            cursor.close();
         }
      }

      return false;
   }
}
