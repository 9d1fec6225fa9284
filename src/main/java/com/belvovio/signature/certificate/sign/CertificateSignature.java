/*
 * Signing context that carries a KeyStore certificate. It builds on BatchContext with a
 * SignatureFactory, whose preview render does nothing, plus DefaultHandler and SignatureOptions
 * instances and the settings. It then installs a SignatureDefaults callback.
 */
package com.belvovio.signature.certificate.sign;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.certificate.CertificateHolder2;
import com.belvovio.signature.handlers.impl.DefaultHandler;
import com.belvovio.signature.handlers.certificate.SignatureDefaults;
import com.belvovio.signature.handlers.certificate.options.SignatureOptions;

import java.security.KeyStore;

public class CertificateSignature extends BatchContext implements CertificateHolder2 {

    /**
     * Stays null until setCertificate is called.
     */
    private KeyStore certificate;
    @Override
    public final KeyStore getCertificate() {
        return this.certificate;
    }
    @Override
    public final void setCertificate(KeyStore value) {
        this.certificate = value;
    }
    public CertificateSignature(SignatureSettings settings)
    {
        super(SignatureFactory.create(), DefaultHandler.create(), SignatureOptions.create(), settings);

        this.setCallback(SignatureDefaults.create());
    }
}
