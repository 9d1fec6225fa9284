package com.belvovio.signature.handlers.certificate;

import java.security.KeyStore;

/**
 * Implemented by the processors of certificate files (search, verify, preview, document info
 * contexts). The loader sets the certificate store read from the input; releasing the processor
 * sets it back to null.
 */
public interface CertificateHolder2 {
    /**
     * Gets the certificate store of the loaded certificate file, or null before loading.
     */
    KeyStore getCertificate();

    void setCertificate(KeyStore value);
}
