package play.services.common;

/**
 * A feature a client offers or an API call needs (Play services' Feature); named as a type only.
 */
public final class ApiFeature {
}
