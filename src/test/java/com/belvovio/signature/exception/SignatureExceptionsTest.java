/*
 * Checks three paths of the exception helpers: a password error is rethrown as the same object
 * even from inside a wrapper, any other failure becomes the library exception with the original
 * message and cause, and a message key is turned into text with its argument filled in.
 */
package com.belvovio.signature.exception;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SignatureExceptionsTest {
    @Test
    void aPasswordErrorPassesThroughEvenWhenWrapped() {
        PasswordRequiredException password = new PasswordRequiredException();
        RuntimeException wrapped = new RuntimeException("load failed", password);
        // The null first argument and the context text must not stop the wrapped password cause
        // from being found.
        assertSame(password, assertThrows(PasswordRequiredException.class,
                () -> SignatureExceptions.handleError(null, "Loading document", wrapped)));
    }

    @Test
    void anyOtherFailureBecomesALibraryErrorWithItsMessageAndCause() {
        IllegalStateException failure = new IllegalStateException("broken page");
        BelvoVioSignatureException ex = assertThrows(BelvoVioSignatureException.class,
                () -> SignatureExceptions.handleException(failure));
        assertEquals("broken page", ex.getMessage());
        assertSame(failure, ex.getCause());
    }

    @Test
    void aKeyIsRaisedWithItsTextAndArguments() {
        BelvoVioSignatureException ex = assertThrows(BelvoVioSignatureException.class,
                () -> SignatureExceptions.throwError("BELVOVIO.SIGNATURE.TRIALRULE.MAXPAGESCOUNT", 2));
        assertTrue(ex.getMessage().contains("2"), ex.getMessage());
        assertFalse(ex.getMessage().contains("BELVOVIO"), ex.getMessage());
    }
}
