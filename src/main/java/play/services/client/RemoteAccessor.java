package play.services.client;

/**
 * Account accessor handed to Api.Client.getRemoteService (Play services' IAccountAccessor); named as a
 * type only.
 */
public interface RemoteAccessor {
}
