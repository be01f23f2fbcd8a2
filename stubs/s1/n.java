package s1;

import android.database.Cursor;

/**
 * Stand-in for SQLiteEventStore of Google's telemetry transport runtime (not served by any package
 * registry), known here only by its build name: its Function ({@code n.a_2}), Metadata
 * ({@code n.b_2}) and tryWithCursor ({@code s}). Used by the library copies in BackendDispatcher and
 * CursorMapper.
 */
public final class n {
    private n() {
    }

    /** Applies a function to a cursor and closes the cursor. */
    public static Object s(Cursor cursor, a_2 function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public interface a_2 {
        Object apply(Object value);
    }

    public static final class b_2 {
        public final String key;
        public final String value;

        public b_2(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
