/*
 * Search context that carries a KeyStore certificate for CertificateSearch, which searches only
 * when this certificate is set. It passes DefaultHandler and SignatureOptions instances with the
 * settings to SearchProcessor, and installs a SignatureDefaults callback both at construction and
 * on every reset. Searching by individual options is refused with NotImplementedException.
 */
package com.belvovio.signature.certificate.search;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.handlers.certificate.CertificateHolder2;
import com.belvovio.signature.handlers.impl.DefaultHandler;
import com.belvovio.signature.handlers.certificate.SignatureDefaults;
import com.belvovio.signature.handlers.certificate.options.SignatureOptions;
import com.belvovio.signature.internal.c.a.ms.System.NotImplementedException;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.SearchOptions;

import java.security.KeyStore;

public class CertificateSearchMethod extends SearchProcessor implements CertificateHolder2 {
    /**
     * Null until setCertificate is called; while it is null, CertificateSearch adds no results.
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

    public CertificateSearchMethod(SignatureSettings settings)
    {
        super(DefaultHandler.create(), SignatureOptions.create(), settings);

        this.setCallback(SignatureDefaults.create());
    }
    @Override
    public void onReset() {
        // Installing the callback again here gives a reset context the same callback it was
        // constructed with.
        this.setCallback(SignatureDefaults.create());
    }

    @Override
    public void searchWithOptions(SearchResult histogram, SearchOptions options, BarcodeOptionsContext container, BarcodeVerifier.SignatureFactory factory)
    {
        throw new NotImplementedException(); //not implemented for certificate
    }
}
