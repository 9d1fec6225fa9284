package com.belvovio.signature.certificate;

import com.belvovio.signature.domain.VerificationResult;
import com.belvovio.signature.options.verify.CertificateVerifyOptions;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Verifying a certificate file runs the certificate verifier, which returns the validity of the
 * verify options; it performs no check of its own and marks no option valid, so the result is
 * not valid.
 */
class CertificateVerifyTest {
    @Test
    void verifierMarksNoOptionValid() throws Exception {
        CertificateVerifyOptions options = new CertificateVerifyOptions();
        VerificationResult result = CertificateFixtures.open().verify(options);
        assertNotNull(result);
        assertFalse(result.isValid());
        assertFalse(options.isValid());
    }
}
