/*
 * Groups the deprecated connection callback and connection-failure listener types passed to the
 * legacy client-building method of Api.
 */
package play.services.api;

import java.util.Collections;
import java.util.WeakHashMap;

import play.services.connection.ConnectionCallback;
import play.services.connection.ConnectionFailedCallback;

@Deprecated
public abstract class LegacyApi {

    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }

    @Deprecated
    public interface LegacyListener extends ConnectionFailedCallback {
    }

    @Deprecated
    public interface LegacyCallbacks extends ConnectionCallback {
    }
}
