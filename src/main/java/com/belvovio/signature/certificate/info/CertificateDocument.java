/*
 * Ties a certificate file to the document-source machinery: the constructor passes the base class
 * a default handler, the certificate info provider, sign options and the caller's settings, then
 * sets a callback. The KeyStore of the loaded certificate is read and replaced through the holder
 * interface.
 */
package com.belvovio.signature.certificate.info;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers.certificate.CertificateHolder2;
import com.belvovio.signature.handlers.certificate.SignatureDefaults;
import com.belvovio.signature.handlers.certificate.options.SignatureOptions;
import com.belvovio.signature.handlers.impl.DefaultHandler;

import java.security.KeyStore;

/**
 * Document info context of certificate files; carries the loaded KeyStore.
 */
public class CertificateDocument extends DocumentSource implements CertificateHolder2 {
    /**
     * Null until setCertificate is called, since the constructor never sets it.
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

    public CertificateDocument(SignatureSettings settings) {
        super(DefaultHandler.create(), CertificateInfoProvider.create(), SignatureOptions.create(), settings);
        setCallback(SignatureDefaults.create());
    }
}
