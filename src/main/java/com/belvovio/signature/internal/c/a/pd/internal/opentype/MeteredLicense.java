/*
 * Offers metered licensing calls. authenticate checks both keys and passes them to a new
 * LicenseValidator, throwing when it reports failure. The credit getters read from the instance
 * returned by LicenseValidator.getInstance().
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.licensing.LicenseValidator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Represents methods to authenticate and check metered usage.
 */
public final class MeteredLicense {
    
    /**
     * Authenticates metered license with passed in public and private keys.
     */
    public void authenticate(String publicKey, String privateKey) {
        
        // When both keys are missing, the public key is reported first. An empty string raises the
        // same ArgumentNullException2 as null.
        if (publicKey == null || privateKey == null || publicKey.length() == 0 || privateKey.length() == 0) {
            if (publicKey == null || publicKey.length() == 0) throw new ArgumentNullException2("publicKey");
            if (privateKey == null || privateKey.length() == 0) throw new ArgumentNullException2("privateKey");
        }
        
        // A new validator is created here, whereas the credit queries use
        // LicenseValidator.getInstance().
        LicenseValidator verifier = new LicenseValidator();

        boolean success = verifier.authenticate(publicKey, privateKey);

        // A false result becomes InvalidOperationException2; exceptions thrown by the validator
        // propagate unchanged.
        if (!success) {
            throw new InvalidOperationException2("Authentication failed.");
        }

    }
    
    /**
     * Returns the available credit.
     */
    public static double getAvailableCredit() throws Exception {
        // Public wrapper; checked exceptions from the validator reach the caller.
        return queryAvailableCredit();
    }
    
    /**
     * Returns the available credit.
     */
    static double queryAvailableCredit() throws Exception {

        LicenseValidator verifier = LicenseValidator.getInstance();

        return verifier.getRemainingCredit();
    }
    
    /**
     * Returns the used credit.
     */
    public static double getUsedCredit() throws Exception {
        // Public wrapper around queryUsedCredit, with the same exception behaviour.
        return queryUsedCredit();
    }

    /**
     * Returns the used credit.
     */
    static double queryUsedCredit() throws Exception {

        LicenseValidator verifier = LicenseValidator.getInstance();

        return verifier.getUsedCredit();
    }
        
}
