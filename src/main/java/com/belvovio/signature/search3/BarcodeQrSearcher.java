/*
 * Adds one signature per non-null search option, choosing the kind from each option's page number
 * rather than from document content. search requires the processor to be a SearchContext with a
 * document; otherwise the result comes back untouched. Options are read in order, and the loop
 * stops early once cancellation is requested.
 */
package com.belvovio.signature.search3;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.metadata.WordProcessingMetadataSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.search.SearchOptions;

import java.util.Iterator;

public class BarcodeQrSearcher extends InstanceRegistry<BarcodeQrSearcher> implements SearchHandler {
    @Override
    protected Class<BarcodeQrSearcher> getClazz() {
        return BarcodeQrSearcher.class;
    }

    @Override
    public final SearchResult search(SearchResult result, SearchProcessor searchProcessor) {
        // Retrieve 'SearchContext' instance
        SearchContext searchContext = Operators.as(searchProcessor, SearchContext.class);
        if (searchContext == null || searchContext.getDocument() == null) {
            return result;
        }

        // The iterator is disposed in finally when it implements IDisposable, including when the
        // loop breaks on cancellation.
        Iterator iterator = searchProcessor.getSearchOptions().getItems().iterator();
        try {
            while (iterator.hasNext()) {
                // Entries are cast to SearchOptions; null entries add nothing but are still
                // followed by the cancellation check.
                SearchOptions searchOptions = (SearchOptions) iterator.next();
                if (searchOptions != null) {
                    // Create signature by 'SearchOptions' instance and add to 'result' collection
                    result.addSignature(createSignature(searchOptions));
                }

                // Check for cancellation
                if (searchContext.isCancelRequested()) {
                    // Cancellation is checked after the current option is handled, so the option
                    // in hand is added before the loop stops.
                    break;
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return result;
    }

    private BaseSignature createSignature(SearchOptions searchOptions) {
        BaseSignature signature = null;
        // Page number 1 yields a BarcodeSignature, 2 a QrCodeSignature and 3 a metadata signature
        // named "A1"; any other value leaves the result null, which search still passes to
        // addSignature.
        switch (searchOptions.getPageNumber()) {
            case 1:
                signature = new BarcodeSignature();
                break;
            case 2:
                signature = new QrCodeSignature();
                break;
            case 3:
                signature = new WordProcessingMetadataSignature("A1");
                break;
        }
        return signature;
    }

    public static BarcodeQrSearcher create() {
        return getInstance(BarcodeQrSearcher.class);
    }
}
