package com.belvovio.signature.handlers;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.SearchOptionsCollection;

import java.util.Iterator;

public abstract class SearchProcessor extends SignatureProcessor2 {
    /**
     Gets the search options.
    */
    private SearchOptionsCollection searchOptions;
    public final SearchOptionsCollection getSearchOptions() {
        return searchOptions;
    }
    public final void setSearchOptions(SearchOptionsCollection value) {
        searchOptions = value;
    }
    /**
     Initializes a new instance of the SearchProcessor class.
    
     @param owner The owner.
     @param metaInfoReader The meta information reader.
     @param settings The settings.
    */
    public SearchProcessor(FormatHandler owner, MetaInfoReader metaInfoReader, SignatureSettings settings) {
        // Every search processor is created with file kind 5.
        super(5, owner, metaInfoReader, settings);
    }

    /**
     Get max number of allowed pages to process
    */
    @Override
    int getMaxPagesNumber() {
        // Search options must be set before validatePages runs, because the limit is read from
        // them here.
        return getSearchOptions().getMaxPageNumber();
    }

    /**
     Update process tracker and raise ProcessProgress event
    
     @return <c>true</c> if this process can be continued; <c>false</c> otherwise.
    */
    @Override
    public boolean reportProgress() {
        // Overridden only to make progress reporting public; the behaviour is unchanged.
        return super.reportProgress();
    }

    /**
     Method for searching barcodes.
    
     @param result The result.
     @param factory The signature factory.
    */
    public void searchBarcodes(SearchResult result, BarcodeVerifier.SignatureFactory factory) {
        Iterator<SearchOptions> itBarcodeOptions = getSearchOptions().getBarcodeOptions().iterator();
        try {
            while (true) {
                if(!itBarcodeOptions.hasNext()) {
                    break;
                }
                SearchOptions searchOptions = itBarcodeOptions.next();
                // Entries that are not BarcodeSearchOptions are skipped without error.
                BarcodeSearchOptions options = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(searchOptions, BarcodeSearchOptions.class);
                if (options != null) {
                    searchWithOptions(result, options, options.toCriteria(), factory);
                }
                // Cancellation is checked after each option, so the remaining options are skipped
                // once a progress handler cancels.
                if (isCancelRequested()) {
                    return;
                }
            }
        } catch (Exception e) {
            // Checked exceptions from searchWithOptions are wrapped, because this method declares
            // none.
            throw new RuntimeException(e);
        } finally {
            // The iterator is disposed only if it implements IDisposable, and this runs on every
            // exit path, including early return on cancel.
            if (com.belvovio.signature.internal.c.a.ms.lang.Operators.is(itBarcodeOptions, IDisposable.class)) {
                ((IDisposable) itBarcodeOptions).dispose();
            }
        }
    }

    /**
     Method for searching QR codes.
    
     @param result The result.
     @param factory The signature factory.
    */
    public void searchQrCodes(SearchResult result, BarcodeVerifier.SignatureFactory factory) {
        Iterator<SearchOptions> itQrCodeOptions = getSearchOptions().getQrCodeOptions().iterator();
        try {
            while (true) {
                if(!itQrCodeOptions.hasNext()) {
                    break;
                }
                SearchOptions searchOptions = null;
                searchOptions = itQrCodeOptions.next();
                // Entries that are not QrCodeSearchOptions are skipped without error.
                QrCodeSearchOptions options = com.belvovio.signature.internal.c.a.ms.lang.Operators.as(searchOptions, QrCodeSearchOptions.class);
                if (options != null) {
                    searchWithOptions(result, options, options.toCriteria(), factory);
                }
                // Cancellation is checked after each option, so the remaining QR options are
                // skipped once cancel is requested.
                if (isCancelRequested()) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The iterator is disposed only if it implements IDisposable, on normal end, on cancel
            // and on error.
            if (com.belvovio.signature.internal.c.a.ms.lang.Operators.is(itQrCodeOptions, IDisposable.class)) {
                ((IDisposable) itQrCodeOptions).dispose();
            }
        }
    }
    
    /** 
     Search barcodes and qr-codes
     
     @param result Search results
     @param searchOptions Search options
     @param criteria Search criteria
     @param factory Factory
    */
    public abstract void searchWithOptions(SearchResult result, SearchOptions searchOptions, BarcodeOptionsContext criteria, BarcodeVerifier.SignatureFactory factory) throws Exception;
}
