package com.belvovio.signature.pdf.search;

import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;

/**
 * Finds QR code signatures.
 */
public class DomainSearchAlt extends InstanceRegistry<DomainSearchAlt> implements SearchHandler {

    /**
     * Find signatures.
     *
     * @param searchResult    the search result.
     * @param searchProcessor the search processor.
     * @return the search result.
     */
    @Override
    public final SearchResult search(SearchResult searchResult, SearchProcessor searchProcessor){

        // The processor does the QR code scan and receives searchResult to fill. The callback only
        // turns each recognised result into a QR code signature.
        searchProcessor.searchQrCodes(searchResult, new BarcodeVerifier.SignatureFactory() {
            @Override
            public BaseSignature createSignature(SearchResult2 qrResult) {
                return SignatureFactory.createQrCodeSignature(qrResult);
            }
        });

        // The same result object passed in is returned.
        return searchResult;
    }

    /**
     * Gets the instance type.
     *
     * @return Instance of type class/interface
     */
    @Override
    protected Class<DomainSearchAlt> getClazz() {
        return DomainSearchAlt.class;
    }

    /**
     * Create instance of class
     *
     * @return Instance of type class/interface
     */
    public static DomainSearchAlt create() {
        return getInstance(DomainSearchAlt.class);
    }
}
