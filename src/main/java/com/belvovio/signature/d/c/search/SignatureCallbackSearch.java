/*
 * Finds QR-code signatures in a spreadsheet by calling the search processor's searchQrCodes with a
 * factory that turns each match context into a QR-code signature.
 */
package com.belvovio.signature.d.c.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;

/**
 * Spreadsheet Picture searcher
 */
public class SignatureCallbackSearch extends InstanceRegistry<SignatureCallbackSearch> implements SearchHandler {
    /**
     * Search QR-Codes in spreadsheet pictures
     *
     * @param result     search Result
     * @param searchTask search Task
     * @return search Result
     * @see SearchResult
     * @see SearchProcessor
     */
    @Override
    public final SearchResult search(SearchResult result, SearchProcessor searchTask) throws Exception {
        // The processor decides where to look and fills the result itself. This handler only
        // supplies how a found code becomes a signature object, and it returns the same result
        // instance it was given.
        searchTask.searchQrCodes(result, new BarcodeVerifier.SignatureFactory() {
            @Override
            public BaseSignature createSignature(SearchResult2 context) {
                return SignatureFactory.createQrCodeSignature(context);
            }
        });

        return result;
    }

    @Override
    protected Class<SignatureCallbackSearch> getClazz() {
        return SignatureCallbackSearch.class;
    }

    public static SignatureCallbackSearch create() {
        // Returns what InstanceRegistry.getInstance gives for this class.
        return SignatureCallbackSearch.getInstance(SignatureCallbackSearch.class);
    }
}
