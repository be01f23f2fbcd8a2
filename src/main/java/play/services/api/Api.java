/*
 * Describes a service API as a name plus the builder that creates its clients. Nested types cover
 * the options a client receives, the client contract, and the keys that identify clients. Options
 * come in three forms: none, an account, or a sign-in account. The one constructor takes a
 * location client builder and fixes the name to the location services API; the key passed with it
 * is not kept.
 */
package play.services.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

import play.services.client.BaseClient;
import play.services.client.ClientConfig;
import play.services.client.RemoteAccessor;
import play.services.common.ApiFeature;
import play.services.connection.AccountAccessor;
import play.services.location.LocationClientBuilder;

public final class Api<O extends Api.ApiOptions> {

    /**
     * Options handed to a client.
     */
    public interface ApiOptions {

        /**
         * Options without any additional information.
         */
        final class NoOptions implements ApiOptions {
        }

        /**
         * API options that include an account.
         */
        interface AccountOptions extends ApiOptions {
            Account getAccount();
        }

        /**
         * API options that include a GoogleSignInAccount.
         */
        interface SignInOptions extends ApiOptions {
            GoogleSignInAccount getSignInAccount();
        }
    }

    /**
     * Carries only the client and option type parameters and holds no state.
     */
    public static class ApiComponent<T, O> {
    }

    /**
     * Base builder for clients.
     */
    public static class AbstractClientBuilder<T extends Client, O> extends ApiComponent<T, O> {

        /**
         * Builds a client for the service.
         */
        @Deprecated
        public Client buildClient(
                Context context,
                Looper looper,
                ClientConfig clientSettings,
                ApiOptions options,
                LegacyApi.LegacyCallbacks callbacks,
                LegacyApi.LegacyListener connectionFailedListener) {

            throw null;
        }
    }

    public final String apiName;
    public final AbstractClientBuilder<?, O> clientBuilder;

    /**
     * @param clientBuilder builder of the clients of this API.
     * @param clientKey key of the clients of this API; not stored.
     */
    public Api(LocationClientBuilder clientBuilder, ClientKey clientKey) {

        // Set to this name whatever the arguments are, so every instance reports the location
        // services API.
        apiName = "LocationServices.API";
        // The cast goes through the raw builder type so that a LocationClientBuilder can be stored
        // under any option type O. It is unchecked, so the compiler does not verify that O matches
        // what the builder expects.
        this.clientBuilder =
                (AbstractClientBuilder<?, O>) (AbstractClientBuilder) clientBuilder;
    }

    /**
     * Client of a service.
     */
    public interface Client {

        boolean isConnected();
        Set<Scope> getScopes();
        void getRemoteService(RemoteAccessor iAccessor, Set<Scope> scopes);
        void connect(String connectionProgressReportCallbacks);
        void onSignOut();
        void setAccountAccessor(AccountAccessor eventHandler);
        void checkAvailability();
        void disconnect();
        boolean isConnecting();
        void setCallback(BaseClient.ProgressCallback callback);
        String getEndpointPackageName();
        int getMinApkVersion();
        boolean requiresSignIn();
        ApiFeature[] getAvailableFeatures();
    }

    /**
     * Adds nothing to AnyClientKey except bounding the key's type to Client implementations.
     */
    public static final class ClientKey<C extends Client> extends AnyClientKey<C> {
    }

    public static class AnyClientKey<C> { }
}
