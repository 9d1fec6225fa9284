/*
 * Search processor that holds a loaded paged document and a list of result pages built from it.
 * The constructor plugs in a placeholder signature, MetaInfoProvider and a DocumentLoader
 * callback. addPage wraps each DocumentPage in a ResultPage and appends it. searchWithOptions is
 * not supported in this class. notifyListener runs the base notification first, then releases
 * every result page and empties the list.
 */
package com.belvovio.signature.pipeline.steps.search;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.page.DocumentPage;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.page.ResultPage;
import com.belvovio.signature.domain.rendering.BarcodeVerifier;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.pages.DocumentLoader;
import com.belvovio.signature.pages.PagedDocumentHolder;
import com.belvovio.signature.pages.PlaceholderSignature;
import com.belvovio.signature.pipeline.steps.metainfo.MetaInfoProvider;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.SearchOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({"UnusedParameters"})
public class SearchDocument extends SearchProcessor implements PagedDocumentHolder {

    private PagedDocument document;

	@Override
	public final PagedDocument getDocument() {
		return document;
	}

	@Override
	public final void setDocument(PagedDocument document) {
		this.document = document;
	}

    private List<ResultPage> pages;

	@Override
	public final List<ResultPage> getPages() {
		return this.pages;
	}

	public SearchDocument(SignatureSettings settings) {
        super(PlaceholderSignature.create(), MetaInfoProvider.getInstance(), settings);
        // The list is created here, so addPage and notifyListener can rely on it being non-null.
        this.pages = new ArrayList<>();
        setCallback(DocumentLoader.create());
	}

    @Override
    public void searchWithOptions(SearchResult result, SearchOptions options, BarcodeOptionsContext barcodeOptions, BarcodeVerifier.SignatureFactory signatureFactory) {
        // Every call ends in InvalidOperationException, whatever the arguments.
        throw new InvalidOperationException();
    }

    // Returns the appended page so the caller can fill it in; the list keeps pages in insertion
    // order.
    public final ResultPage addPage(DocumentPage documentPage) {
        ResultPage resultPage = new ResultPage(documentPage);
        getPages().add(resultPage);
        return resultPage;
    }

    int getMaxImageCount() {
        return 5;
    }

    String getMaxImageCountKey() {
        return "BELVOVIO.SIGNATURE.TRIALRULE.MAXIMGLRCOUNT";
    }

    @Override
    public void notifyListener() {
        // The base notification runs while the pages are still held, before any of them is
        // released.
        super.notifyListener();

        if (getPages() != null && getPages().size() > 0) {
		    final Iterator<ResultPage> iterator = getPages().iterator();
		    try
		    {
			    while (iterator.hasNext()) { 
				    ResultPage currentValue = iterator.next(); 
	    	    	currentValue.release(); 
			    } 
		    }
		    finally
		    {
			    // dispose runs only when the iterator implements IDisposable, and a
			    // java.util.ArrayList iterator does not, so nothing happens here for this list.
			    if (Operators.is(iterator, IDisposable.class))
			    {
				    ((IDisposable)iterator).dispose();
			    }
		    }

            // Clearing after the releases means a second call finds an empty list and releases no
            // page twice.
            getPages().clear();
        }
    }
}
