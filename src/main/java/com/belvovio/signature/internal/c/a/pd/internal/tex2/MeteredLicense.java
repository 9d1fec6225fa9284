/*
 * Public entry point for metered licensing. setMeteredKey checks a key pair through a new
 * LicenseChecker. The static methods read consumption figures from the shared LicenseChecker
 * instance, clear the license, or flush the shared MeteredSession.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.licensing.LicenseChecker;
import com.belvovio.signature.internal.c.a.pd.internal.licensing.MeteredSession;

public final class MeteredLicense {
    public void setMeteredKey(String publicKey, String privateKey) throws Exception {
        // A null or empty key fails before any validation. The public key is checked first, so
        // when both are missing the error names the public key.
        if (publicKey == null || privateKey == null || publicKey.length() == 0 || privateKey.length() == 0) {
            if (publicKey == null || publicKey.length() == 0)
                throw new Exception("Public key should not be null or empty.");
            if (privateKey == null || privateKey.length() == 0)
                throw new Exception("Private key should not be null or empty.");
        }
        // A key pair that fails validation throws a plain Exception instead of returning a result.
        if (!new LicenseChecker().validateKeys(publicKey, privateKey))
            throw new Exception("Authentication failed.");
    }

    static public double getConsumptionQuantity() throws Exception {
        return readConsumptionQuantity();
    }

    static double readConsumptionQuantity() throws Exception {
        return LicenseChecker.getInstance().getConsumptionQuantity();
    }

    static public double getConsumptionCredit() throws Exception {
        return readConsumptionCredit();
    }

    static double readConsumptionCredit() throws Exception {
        return LicenseChecker.getInstance().getConsumptionCredit();
    }

    static public void clearMeteredLicense() {
        LicenseChecker.clear();
    }

    static public void flush() {
        MeteredSession.getInstance().flush();
    }
}
