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
 * Finds barcode signatures.
 */
public class DomainSearch extends InstanceRegistry<DomainSearch> implements SearchHandler {

    /**
     * Find signatures.
     *
     * @param searchResult    the search result.
     * @param searchProcessor the search processor.
     * @return the search result.
     */
    @Override
    public final SearchResult search(SearchResult searchResult, SearchProcessor searchProcessor){

        // The processor does the barcode scan and receives searchResult to fill. The callback only
        // turns each recognised result into a barcode signature.
        searchProcessor.searchBarcodes(searchResult, new BarcodeVerifier.SignatureFactory() {
            @Override
            public BaseSignature createSignature(SearchResult2 qrResult) {
                return SignatureFactory.createBarcodeSignature(qrResult);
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
    protected Class<DomainSearch> getClazz() {
        return DomainSearch.class;
    }

    /**
     * Create instance of class
     *
     * @return Instance of type class/interface
     */
    public static DomainSearch create() {
        return getInstance(DomainSearch.class);
    }
}
