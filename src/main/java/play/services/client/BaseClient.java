package play.services.client;

/**
 * Base of the service clients (Play services' BaseGmsClient); only its progress callback type is
 * named here.
 */
public abstract class BaseClient {

    /** Receives the outcome of a connection attempt (BaseGmsClient.ConnectionProgressReportCallbacks). */
    public interface ProgressCallback {
    }
}
