/*
 * Searches a presentation for QR-code signatures by calling the processor's searchQrCodes. The
 * factory it passes builds each signature from its request through
 * SignatureFactory.createQrCodeSignature. The result object that was passed in is returned after
 * the call, holding whatever the processor added. create and getClazz tie the class into
 * InstanceRegistry.
 */
package com.belvovio.signature.presentation.search;

import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;

public class PresentationSignatureSearch extends InstanceRegistry<PresentationSignatureSearch> implements SearchHandler {
    @Override
    public final SearchResult search(SearchResult searchResult, SearchProcessor processor) {
        processor.searchQrCodes(searchResult, new BarcodeVerifier.SignatureFactory() {
            @Override
            public BaseSignature createSignature(SearchResult2 request) {
                return SignatureFactory.createQrCodeSignature(request);
            }
        });
        return searchResult;
    }

    @Override
    protected Class<PresentationSignatureSearch> getClazz() {
        return PresentationSignatureSearch.class;
    }

    public static PresentationSignatureSearch create() {
        return getInstance(PresentationSignatureSearch.class);
    }
}
