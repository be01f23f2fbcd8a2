package play.services.client;

/**
 * Settings handed to a client when it is built (Play services' ClientSettings); named as a type only.
 */
public final class ClientConfig {
}
