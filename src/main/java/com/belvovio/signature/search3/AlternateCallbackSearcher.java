/*
 * Searches for QR code signatures by handing the whole scan to the SearchProcessor. It supplies a
 * factory that turns each raw SearchResult2 hit into a QR code signature. It returns the same
 * result object it received, so signatures the processor adds there are what the caller sees.
 */
package com.belvovio.signature.search3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.domain.rendering.SignatureFactory;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;

public class AlternateCallbackSearcher extends InstanceRegistry<AlternateCallbackSearcher> implements SearchHandler {
    @Override
    protected Class<AlternateCallbackSearcher> getClazz() {
        return AlternateCallbackSearcher.class;
    }

    @Override
    public final SearchResult search(SearchResult result, SearchProcessor searchProcessor) {
        // The anonymous factory holds no state; it only forwards each SearchResult2 to
        // SignatureFactory.createQrCodeSignature.
        searchProcessor.searchQrCodes(result, new BarcodeVerifier.SignatureFactory() {
            @Override
            public BaseSignature createSignature(SearchResult2 data) {
                return SignatureFactory.createQrCodeSignature(data);
            }
        });
        return result;
    }

    public static AlternateCallbackSearcher create() {
        return getInstance(AlternateCallbackSearcher.class);
    }
}
