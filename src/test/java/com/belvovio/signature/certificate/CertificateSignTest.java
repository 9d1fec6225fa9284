/*
 * One test opens the certificate fixture, signs into an in-memory stream with text options, and
 * compares the thrown library exception's message word for word.
 */
package com.belvovio.signature.certificate;

import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** Signing a certificate file is refused with the message of the unsupported feature key. */
class CertificateSignTest {
    @Test
    void refusedWithSentence() throws Exception {
        // The output stream is thrown away; only the exception raised by the sign call matters
        // here.
        BelvoVioSignatureException error = assertThrows(BelvoVioSignatureException.class,
                () -> CertificateFixtures.open().sign(new ByteArrayOutputStream(), new TextSignOptions("John Smith")));
        assertEquals("This feature is not supported for this document type.", error.getMessage());
    }
}
