package v3;

/**
 * Stand-in for the JSON data encoder of Google's firebase-encoders-json (not served by any package
 * registry), known here only by its build name: its configuration ({@code a}). Used by the library
 * copy in BackendDispatcher.
 */
public final class c {
    public final d_2 a;

    public c(d_2 configuration) {
        this.a = configuration;
    }
}
