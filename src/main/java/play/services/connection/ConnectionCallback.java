package play.services.connection;

/**
 * Connected and suspended callbacks of a client (Play services' ConnectionCallbacks); named as a type
 * only.
 */
public interface ConnectionCallback {
}
