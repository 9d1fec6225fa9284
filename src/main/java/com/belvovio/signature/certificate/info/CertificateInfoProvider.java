/*
 * Supplies the document info of a certificate source: the page count comes from the source's
 * document context, and the source builds the DocumentInfo from it. Instances come from the
 * registry base class through create, with getClazz naming the class.
 */
package com.belvovio.signature.certificate.info;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.documentpreview.DocumentInfo;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.handlers.DocumentInfoProvider;
import com.belvovio.signature.handlers.DocumentSource;

/**
 * Document info of a certificate file: one page, as the loader reports it; no page size.
 */
public class CertificateInfoProvider extends InstanceRegistry<CertificateInfoProvider> implements DocumentInfoProvider {
    @Override
    protected Class<CertificateInfoProvider> getClazz() {
        return CertificateInfoProvider.class;
    }

    public static CertificateInfoProvider create() {
        return getInstance(CertificateInfoProvider.class);
    }

    @Override
    public final IDocumentInfo getDocumentInfo(DocumentSource source) throws Exception {
        // Nothing is caught here, so exceptions from the context or the source reach the caller.
        return source.<DocumentInfo>createDocumentInfo(source.getDocumentContext().getPages());
    }
}
