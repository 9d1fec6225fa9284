package com.belvovio.signature.handlers.certificate;

import com.belvovio.signature.handlers.LoadResult;

import java.security.KeyStore;

/**
 * Wraps a loaded certificate store. A certificate file is one page.
 */
class CertificateLoadResult implements LoadResult {
    private final KeyStore certificate;

    CertificateLoadResult(KeyStore certificate) {
        this.certificate = certificate;
    }

    @Override
    public final Object getDocument() {
        return certificate;
    }

    @Override
    public final int getPages() {
        return certificate != null ? 1 : 0;
    }

    @Override
    public final Object getPage(int pageIndex) {
        // pageIndex is 1-based; the only page is the store itself.
        return pageIndex == 1 ? certificate : null;
    }
}
