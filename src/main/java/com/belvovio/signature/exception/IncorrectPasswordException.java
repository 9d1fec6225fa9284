package com.belvovio.signature.exception;

import com.belvovio.signature.utils.common.Public;

/**
 * The exception that is thrown when the password given in the load options does not open the
 * document.
 */
public class IncorrectPasswordException extends BelvoVioSignatureException {
    /**
     * Initializes a new instance of the class.
     */
    @Public
    public IncorrectPasswordException() {
        super("The password given for the document is incorrect.");
    }
}
