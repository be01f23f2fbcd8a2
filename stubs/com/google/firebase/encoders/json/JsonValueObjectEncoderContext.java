package com.google.firebase.encoders.json;

import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Stand-in for the package-private JsonValueObjectEncoderContext of Google's firebase-encoders-json:
 * {@code add(value)} adds a value, {@code maybeUnNest()} ends the open object, {@code jsonWriter} is its
 * JsonWriter. It writes each value as a JSON string. Used by the library copy in BackendDispatcher.
 */
public final class JsonValueObjectEncoderContext {
    public final JsonWriter jsonWriter;

    public JsonValueObjectEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder,
            boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
    }

    public JsonValueObjectEncoderContext add(Object value) throws IOException, EncodingException {
        jsonWriter.value(String.valueOf(value));
        return this;
    }

    public void maybeUnNest() {
    }
}
