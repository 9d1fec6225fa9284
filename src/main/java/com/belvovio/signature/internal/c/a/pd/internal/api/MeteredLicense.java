/*
 * Authenticates a public/private key pair through a new MeterRegistry and reports quota through
 * static calls on MeterRegistry and MeterState. authenticate rejects a missing or empty key first,
 * then throws InvalidOperationException2 when the registry returns false. Each public quota getter
 * delegates to a package-level variant that code in this package can call directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.api;

import com.belvovio.signature.internal.c.a.pd.internal.document.MeterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.document.MeterState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public final class MeteredLicense {
    public void authenticate(String publicKey, String privateKey) {
        // The public key is checked first, so with both keys null or empty the exception names
        // publicKey; with publicKey "k" and privateKey "" it names privateKey.
        if (publicKey == null || privateKey == null || publicKey.length() == 0 || privateKey.length() == 0) {
            if (publicKey == null || publicKey.length() == 0) {
                throw new ArgumentNullException2("publicKey");
            } else if (privateKey == null || privateKey.length() == 0) {
                throw new ArgumentNullException2("privateKey");
            }
        }
        MeterRegistry meterRegistry = new MeterRegistry();
        boolean res = meterRegistry.authenticate(publicKey, privateKey);
        if (!res) {
            throw new InvalidOperationException2("Authentication failed.");
        }
    }

    public static void reset() {
        // reset and clearMeter act on static or singleton state, so they affect every caller in
        // the process.
        MeterRegistry.reset();
    }

    public static void clearMeter() {
        MeterState.getInstance().clear();
    }

    public static double getUsedQuota() throws Exception {
        return getUsedQuotaInternal();
    }

    static double getUsedQuotaInternal() throws Exception {
        return MeterRegistry.getInstance().getUsed();
    }

    public static double getAvailableQuota() throws Exception {
        return getAvailableQuotaInternal();
    }

    static double getAvailableQuotaInternal() throws Exception {
        return MeterRegistry.getInstance().getAvailable();
    }
}
