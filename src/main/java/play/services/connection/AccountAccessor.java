package play.services.connection;

/**
 * Account handler set on a client by Api.Client.setAccountAccessor; named as a type only.
 */
public interface AccountAccessor {
}
