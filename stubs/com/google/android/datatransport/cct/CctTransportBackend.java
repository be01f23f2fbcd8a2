/*
 * Only holds the values its constructors are given; unlike the library's backend, which sends
 * batched log requests over HTTP, this one sends nothing.
 */
package com.google.android.datatransport.cct;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.net.URL;

/**
 * Stand-in for the package-private CctTransportBackend of Google's telemetry transport: its private
 * data encoder and read timeout, its HttpRequest and HttpResponse. Used by the library copy in
 * BackendDispatcher.
 */
public final class CctTransportBackend {
    public final JsonDataEncoderBuilder.JsonDataEncoder dataEncoder;
    public final int readTimeout;

    public CctTransportBackend(JsonDataEncoderBuilder.JsonDataEncoder dataEncoder, int readTimeout) {
        this.dataEncoder = dataEncoder;
        this.readTimeout = readTimeout;
    }

    public static final class HttpRequest {
        public final URL url;
        public final BatchedLogRequest requestBody;
        public final String apiKey;

        public HttpRequest(URL url, BatchedLogRequest requestBody, String apiKey) {
            this.url = url;
            this.requestBody = requestBody;
            this.apiKey = apiKey;
        }
    }

    public static final class HttpResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public HttpResponse(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
