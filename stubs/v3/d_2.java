package v3;

import java.util.Map;

/**
 * Stand-in for the configuration of JsonDataEncoderBuilder of Google's firebase-encoders-json (not
 * served by any package registry), known here only by its build name: object encoders ({@code a}),
 * value encoders ({@code b}), fallback encoder ({@code c}), ignore null values ({@code d}). Used by the
 * library copy in BackendDispatcher.
 */
public final class d_2 {
    public Map a;
    public Map b;
    public Object c;
    public boolean d;
}
