/*
 * Verification context that carries a KeyStore certificate; CertificateVerification casts a verify
 * task to this type before walking its digital verify options. The constructor passes
 * DefaultHandler and SignatureOptions instances with the settings to VerifyTask.
 */
package com.belvovio.signature.certificate.verify;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.handlers.certificate.CertificateHolder2;
import com.belvovio.signature.handlers.impl.DefaultHandler;
import com.belvovio.signature.handlers.certificate.SignatureDefaults;
import com.belvovio.signature.handlers.certificate.options.SignatureOptions;

import java.security.KeyStore;

public class CertificateVerifier extends VerifyTask implements  CertificateHolder2 {
    private KeyStore certificate;
    @Override
    public final KeyStore getCertificate() {
        return this.certificate;
    }
    @Override
    public final void setCertificate(KeyStore value) {
        this.certificate = value;
    }

    public CertificateVerifier(SignatureSettings settings)
    {
        // No callback is set here, unlike the search and sign contexts; a SignatureDefaults
        // callback is installed only when onReset runs.
        super(DefaultHandler.create(), SignatureOptions.create(), settings);
    }

    @Override
    public void onReset() {
        this.setCallback(SignatureDefaults.create());
    }
}
