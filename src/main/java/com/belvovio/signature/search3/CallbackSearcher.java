package com.belvovio.signature.search3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;

/**
 * Delegates barcode search to the processor. The processor calls back here to turn each raw match
 * into a signature.
 */
public class CallbackSearcher extends InstanceRegistry<CallbackSearcher> implements SearchHandler {
    @Override
    protected Class<CallbackSearcher> getClazz() {
        return CallbackSearcher.class;
    }

    @Override
    public final SearchResult search(SearchResult result, SearchProcessor searchProcessor) {
        // The processor fills result itself; this method only supplies how a match becomes a
        // barcode signature.
        searchProcessor.searchBarcodes(result, new BarcodeVerifier.SignatureFactory() {
            @Override
            public BaseSignature createSignature(SearchResult2 data) {
                return SignatureFactory.createBarcodeSignature(data);
            }
        });
        return result;
    }

    public static CallbackSearcher create() {
        return getInstance(CallbackSearcher.class);
    }
}
