package com.google.android.datatransport.runtime.synchronization;

/**
 * Stand-in for SynchronizationException of Google's telemetry transport runtime. Thrown by the library
 * copy in CursorMapper.
 */
public final class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
