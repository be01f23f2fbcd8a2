package k1;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in for LogResponse of Google's telemetry transport (not served by any package registry), known
 * here only by its build name: {@code a(reader)} is fromJson, {@code a} the nextRequestWaitMillis.
 * Used by the library copy in BackendDispatcher.
 */
public final class s {
    public final long a;

    private s(long nextRequestWaitMillis) {
        this.a = nextRequestWaitMillis;
    }

    public static s a(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader lines = new BufferedReader(reader);
        for (String line; (line = lines.readLine()) != null; ) text.append(line);
        try {
            return new s(new JSONObject(text.toString()).optLong("nextRequestWaitMillis"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
