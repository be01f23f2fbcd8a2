/*
 * Rejects a null host name or null session outright, and otherwise passes the check to the
 * platform's default HTTPS host name verifier.
 */
package app.security.trustall;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {

	// Checks the host name with the platform's default verifier.
	@Override
	public final boolean verify(String hostname, SSLSession session) {
		if (hostname == null || session == null) {
			return false;
		}
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
