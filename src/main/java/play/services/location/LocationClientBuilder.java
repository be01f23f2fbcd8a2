package play.services.location;

import play.services.api.Api;

/**
 * Builder of the location clients of "LocationServices.API" (the builder Play services location hands
 * to its Api).
 */
public final class LocationClientBuilder extends Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions> {
}
