package com.belvovio.signature.options.appearances;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Base class for signature appearances
 *
 */
public abstract class SignatureAppearance {
    /**
     * Null until set, and both accessors are package-private, so only this package can bind
     * options.
     */
    private SignOptions signOptions;

    /**
     * Gets SignOptions bound to the instance
     */

    final SignOptions getSignOptions() {
        return signOptions;
    }

    /**
     * Sets SignOptions bound to the instance
     */

    final void setSignOptions(SignOptions value) {
        signOptions = value;
    }

    /**
     * Initializes a new instance of the SignatureAppearance class
     */

    @Public
    public SignatureAppearance() {
        setSignOptions(null);
    }

    /**
     * Converts the value of this instance to string
     */


    @Override
    @Public
    public String toString() {
        // Prints the bound options, which are null for a new instance.
        return StringExtensions.format("Options:{0}", getSignOptions());
    }
}
