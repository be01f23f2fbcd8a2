package k1;

/**
 * Stand-in for BatchedLogRequest of Google's telemetry transport (not served by any package registry),
 * known here only by its build name: the request body that the library copy in BackendDispatcher
 * encodes.
 */
public class o_2 {
}
