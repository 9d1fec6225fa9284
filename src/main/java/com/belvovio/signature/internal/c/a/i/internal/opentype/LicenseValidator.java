/*
 * Checks a public and private key pair with LicenseVerifier, and throws when a key is missing or
 * verification fails. The static getters read current and total usage through the shared
 * LicenseVerifier instance. Authentication, by contrast, builds a new verifier on each call.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.port.lib.internal.model.LicenseVerifier;

public final class LicenseValidator
{
    /** 
     Authenticates the product with the given public and private keys.
    
     @param publicKey public key
     @param privateKey private key
    */
    public void authenticate(String publicKey, String privateKey)
    {
        if (publicKey == null ||
            privateKey == null || (publicKey.length() == 0) || (privateKey.length() == 0))
        {
            // The public key is tested first, so when both keys are missing or empty the exception
            // names publicKey.
            if (publicKey == null || (publicKey.length() == 0))
                throw new ArgumentNullException("publicKey");
            else if (privateKey == null || (privateKey.length() == 0))
                throw new ArgumentNullException("privateKey");
        }

        boolean authenticated = (new LicenseVerifier()).verify(publicKey, privateKey);
        if (!authenticated)
            throw new InvalidOperationException("Authentication failed.");
    }

    /** 
     *      Gets the current usage.
     *    
     *      @return Current usage.
      */
    public static double getCurrentUsage() throws Exception {
        return queryCurrentUsage();
    }

    /**
     * The public getters delegate here, and any exception from the verifier reaches the caller
     * unchanged.
     */
    static double queryCurrentUsage() throws Exception {
        LicenseVerifier verifier = LicenseVerifier.getInstance();
        return verifier.getCurrentUsage();
    }

    /** 
     *      Gets the total usage.
     *    
     *      @return Total usage.
      */
    public static double getTotalUsage() throws Exception {
        return queryTotalUsage();
    }

    static double queryTotalUsage() throws Exception {
        LicenseVerifier verifier = LicenseVerifier.getInstance();
        return verifier.getTotalUsage();
    }

}
