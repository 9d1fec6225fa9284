package com.belvovio.signature.exception;

import com.belvovio.signature.utils.common.Public;

/**
 * The exception that is thrown when the document is protected by a password and the load
 * options carry none.
 */
public class PasswordRequiredException extends BelvoVioSignatureException {
    /**
     * Initializes a new instance of the class.
     */
    @Public
    public PasswordRequiredException() {
        super("The document is protected by a password, and no password was given.");
    }
}
