package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;

/**
 * Stand-in for SQLiteEventStore of Google's telemetry transport runtime: its Function, Metadata and
 * tryWithCursor. Used by the library copies in BackendDispatcher and CursorMapper.
 */
public final class SQLiteEventStore {
    private SQLiteEventStore() {
    }

    /** Applies a function to a cursor and closes the cursor. */
    public static Object tryWithCursor(Cursor cursor, Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public interface Function {
        Object apply(Object value);
    }

    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
