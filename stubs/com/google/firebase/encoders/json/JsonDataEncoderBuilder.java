package com.google.firebase.encoders.json;

import java.util.Map;

/**
 * Stand-in for JsonDataEncoderBuilder of Google's firebase-encoders-json: its private configuration
 * (object encoders, value encoders, fallback encoder, ignore null values), and the DataEncoder that its
 * build() returns, an anonymous class in the library ({@link JsonDataEncoder}: its builder). Used by
 * the library copy in BackendDispatcher.
 */
public final class JsonDataEncoderBuilder {
    public Map objectEncoders;
    public Map valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNullValues;

    public static final class JsonDataEncoder {
        public final JsonDataEncoderBuilder builder;

        public JsonDataEncoder(JsonDataEncoderBuilder builder) {
            this.builder = builder;
        }
    }
}
