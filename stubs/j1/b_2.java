package j1;

import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.net.URL;

/**
 * Stand-in for CctTransportBackend of Google's telemetry transport (not served by any package
 * registry), known here only by its build name: its data encoder ({@code a}) and read timeout
 * ({@code g_2}), its HttpRequest ({@code b_2.a_2}: URL {@code a}, body {@code b}, API key {@code c})
 * and HttpResponse ({@code b_2.b_3}). Used by the library copy in BackendDispatcher.
 */
public final class b_2 {
    public final JsonDataEncoderBuilder.JsonDataEncoder a;
    public final int g_2;

    public b_2(JsonDataEncoderBuilder.JsonDataEncoder encoder, int readTimeout) {
        this.a = encoder;
        this.g_2 = readTimeout;
    }

    public static final class a_2 {
        public final URL a;
        public final k1.o_2 b;
        public final String c;

        public a_2(URL url, k1.o_2 requestBody, String apiKey) {
            this.a = url;
            this.b = requestBody;
            this.c = apiKey;
        }
    }

    public static final class b_3 {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public b_3(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
