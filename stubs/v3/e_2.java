package v3;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Stand-in for JsonValueObjectEncoderContext of Google's firebase-encoders-json (not served by any
 * package registry), known here only by its build name: {@code e(value)} adds a value, {@code g()}
 * ends the open object, {@code b} is its JsonWriter. It writes each value as a JSON string. Used by
 * the library copy in BackendDispatcher.
 */
public final class e_2 {
    public final JsonWriter b;

    public e_2(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        this.b = new JsonWriter(writer);
    }

    public e_2 e(Object value) throws IOException, t3.b_2 {
        b.value(String.valueOf(value));
        return this;
    }

    public void g() {
    }
}
