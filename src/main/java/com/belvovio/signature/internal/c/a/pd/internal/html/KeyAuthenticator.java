/*
 * Checks a key pair through a new KeyProvider. Null or empty keys are rejected with
 * IllegalArgumentException, and a failed check with IllegalStateException. The static readers
 * delegate to KeyProvider's shared instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.keys.KeyProvider;

import java.math.BigDecimal;

public class KeyAuthenticator {

    public void authenticate(String keyIn, String keyOut) {
        if (keyIn == null || keyOut == null || keyIn.length() == 0 || keyOut.length() == 0) {
            throw new IllegalArgumentException("Public key and private key should not be empty.");
        }

        KeyProvider provider = new KeyProvider();
        if (provider.authenticate(keyIn, keyOut) == false) {
            throw new IllegalStateException("Authentication failed.");
        }
    }

    public static BigDecimal readDecimal() {
        return KeyProvider.getInstance().readDecimal();
    }

    /**
     * Unlike readDecimal, this passes on the checked exceptions of the provider's checked read.
     */
    public static BigDecimal readDecimalChecked() throws Exception {
        return KeyProvider.getInstance().readDecimalChecked();
    }
}
