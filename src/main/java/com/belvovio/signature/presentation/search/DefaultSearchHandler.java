/*
 * Searches for barcodes by delegating entirely to the processor's searchBarcodes. It supplies a
 * factory that turns each raw SearchResult2 hit into a barcode signature through SignatureFactory,
 * then returns the same result object that was passed in.
 */
package com.belvovio.signature.presentation.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;

public class DefaultSearchHandler extends InstanceRegistry<DefaultSearchHandler> implements SearchHandler {

    @Override
    public final SearchResult search(SearchResult result, SearchProcessor processor) {

        // The processor calls this anonymous factory for each hit it finds; the handler itself
        // adds nothing to the result.
        processor.searchBarcodes(result, new BarcodeVerifier.SignatureFactory() {

            @Override
            public BaseSignature createSignature(SearchResult2 searchResult) {
                return SignatureFactory.createBarcodeSignature(searchResult);
            }
        });

        return result;
    }
    
    @Override
    protected Class<DefaultSearchHandler> getClazz() {
    	return DefaultSearchHandler.class;
    }
    
    public static DefaultSearchHandler create() {
    	return DefaultSearchHandler.getInstance(DefaultSearchHandler.class);
    }
}
