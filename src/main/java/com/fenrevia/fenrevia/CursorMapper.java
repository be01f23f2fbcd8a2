/*
 * Works as a SQLiteEventStore function whose kind decides how a SQLiteDatabase, Cursor or
 * Throwable argument becomes a value, and as a purchase listener that forwards to MainActivity.
 * Kind 3 runs a query and hands its cursor to a CursorMapper of kind 7, which builds
 * TransportContext objects. Kinds 4 and 6 always throw, and the other kinds read one value or all
 * rows from a cursor.
 */
package com.fenrevia.fenrevia;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import billing.PurchaseListener;

import com.google.android.datatransport.runtime.AutoValue_TransportContext;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.util.PriorityMapping;

public final class CursorMapper implements PurchaseListener, SQLiteEventStore.Function {
   /**
    * Picks the apply() branch; any value outside 3 to 10 falls to the default branch, which joins
    * blobs.
    */
   public final int kind;

   @Override
   public final void onPurchasesUpdated(com.android.billingclient.api.c billingResult, List list) {
      // Forwards both arguments to MainActivity's static handler, whatever kind is.
      MainActivity.onPurchasesUpdated(billingResult, list);
   }

   @Override
   public final Object apply(Object value) {
      switch (this.kind) {
         case 3: {
            SQLiteDatabase database = (SQLiteDatabase) value;
            // DISTINCT over the join returns each transport context once, and only if at least one
            // event row points at it; the cursor goes to tryWithCursor with a kind 7 mapper.
            return SQLiteEventStore.tryWithCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    new String[0]), new CursorMapper(7));
         }
         case 4: {
            Throwable cause = (Throwable) value;
            // Wraps the timeout cause in a SynchronizationException; this kind and kind 6 never
            // return a value.
            throw new SynchronizationException("Timed out while trying to open db.", cause);
         }
         case 5: {
            Cursor cursor = (Cursor) value;
            // No row gives 0L, so an empty result reads the same as a stored 0; kind 8 below
            // returns null instead.
            return cursor.moveToNext() ? cursor.getLong(0) : 0L;
         }
         case 6: {
            Throwable cause = (Throwable) value;
            throw new SynchronizationException("Timed out while trying to acquire the lock.", cause);
         }
         case 7: {
            Cursor cursor = (Cursor) value;
            ArrayList list = new ArrayList<>();
            while (cursor.moveToNext()) {
               AutoValue_TransportContext.Builder builder = TransportContext.builder();
               builder.setBackendName(cursor.getString(1));
               // PriorityMapping.valueOf maps the stored int back to a priority.
               builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
               String extras = cursor.getString(3);
               // extras are stored as Base64 text. A null column stays null.
               builder.extras = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
               list.add(builder.build());
            }

            return list;
         }
         case 8: {
            Cursor cursor = (Cursor) value;
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
         }
         case 9: {
            Cursor cursor = (Cursor) value;
            // True when the query matched any row; the cursor position is not moved.
            return cursor.getCount() > 0;
         }
         case 10:
            // Advances the cursor and reports whether there was a row.
            return ((Cursor) value).moveToNext();
         default: {
            // Concatenates the blobs of all rows into one array
            Cursor cursor = (Cursor) value;
            ArrayList<byte[]> chunks = new ArrayList<>();
            int total = 0;
            while (cursor.moveToNext()) {
               byte[] blob = cursor.getBlob(0);
               chunks.add(blob);
               total += blob.length;
            }

            // Two passes: the first sums the lengths so the array is sized once, and the second
            // copies at running offsets. Blobs of 3 and 5 bytes give an 8-byte array, with the
            // second blob starting at offset 3; no rows give an empty array.
            byte[] result = new byte[total];
            int offset = 0;
            for (int i = 0; i < chunks.size(); i++) {
               byte[] chunk = chunks.get(i);
               System.arraycopy(chunk, 0, result, offset, chunk.length);
               offset += chunk.length;
            }

            return result;
         }
      }
   }

   public CursorMapper(int kind) {
      this.kind = kind;
   }
}
