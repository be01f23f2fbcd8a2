package com.google.android.datatransport.cct.internal;

/**
 * Stand-in for BatchedLogRequest of Google's telemetry transport: the request body that the library
 * copy in BackendDispatcher encodes.
 */
public class BatchedLogRequest {
}
