/*
 * Produces signatures for a presentation search, one per non-null options item, choosing the
 * signature kind from each item's page number. search runs only when the processor is a
 * PresentationSearchContext that holds a presentation, and it stops early on cancellation;
 * createSignature does the mapping.
 */
package com.belvovio.signature.presentation.search;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.metadata.PresentationMetadataSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.SearchOptions;

public class BasicSearchHandler extends InstanceRegistry<BasicSearchHandler> implements SearchHandler {

    @Override
    public final SearchResult search(SearchResult result, SearchProcessor processor) {

        PresentationSearchContext context = Operators.as(processor, PresentationSearchContext.class);

        // Any other processor, or a context without a presentation, leaves the result unchanged.
        if (context != null && context.getPresentation() != null) {
            for (SearchOptions options : processor.getSearchOptions().getItems()) {
                if (options != null) {
                    result.addSignature(createSignature(options));
                }

                // Cancellation is checked after each item, so the item in hand is always completed
                // before stopping. Null items are skipped but still reach this check.
                if (context.isCancelRequested()) {
                    break;
                }
            }
        }

        return result;
    }

    private BaseSignature createSignature(SearchOptions options) {

        BaseSignature signature = null;

        // Page number 1 gives a barcode signature, 2 a QR code signature and 3 a metadata
        // signature named "A1"; any other value returns null.
        switch (options.getPageNumber()) {
            case 1:
                signature = new BarcodeSignature();
                break;
            case 2:
                signature = new QrCodeSignature();
                break;
            case 3:
                signature = new PresentationMetadataSignature("A1");
                break;
        }

        return signature;
    }
    
    @Override
    protected Class<BasicSearchHandler> getClazz() {
    	return BasicSearchHandler.class;
    }
    
    public static BasicSearchHandler create() {
    	return BasicSearchHandler.getInstance(BasicSearchHandler.class);
    }
}
