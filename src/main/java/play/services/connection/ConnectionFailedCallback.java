package play.services.connection;

/**
 * Connection-failure callback of a client (Play services' OnConnectionFailedListener); named as a type
 * only.
 */
public interface ConnectionFailedCallback {
}
