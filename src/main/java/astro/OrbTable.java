package astro;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The purchase check of the subscription screen: a purchase counts only when Google Play signed its
 * JSON with the app's licence key (RSA, SHA1withRSA).
 */
public final class OrbTable {
    /**
     * The app's licence key (base64 X.509 RSA public key of its Play listing). It is not part of the
     * recovered source and none is made up here: until it is set, no purchase verifies.
     */
    private static final String BASE64_PUBLIC_KEY = "";

    private OrbTable() {
    }

    public static boolean verifyPurchase(String signedData, String signature) throws Exception {
        if (signedData == null || signature == null || signature.isEmpty() || BASE64_PUBLIC_KEY.isEmpty()) {
            return false;
        }
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT)));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        verifier.update(signedData.getBytes("UTF-8"));
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    }
}
