/*
 * Batch context for rendering page previews. The constructor plugs in PreviewGenerator as the
 * renderer, a placeholder signature, MetaInfoProvider for meta information and a DocumentLoader
 * callback. It holds the loaded paged document and a list of result pages, which getPages exposes
 * through the java.util.List interface.
 */
package com.belvovio.signature.pipeline.steps.preview;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.page.ResultPage;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.pages.DocumentLoader;
import com.belvovio.signature.pages.PagedDocumentHolder;
import com.belvovio.signature.pages.PlaceholderSignature;
import com.belvovio.signature.pipeline.steps.metainfo.MetaInfoProvider;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;

@SuppressWarnings({"UnusedParameters"})
public class PreviewDocument extends BatchContext implements PagedDocumentHolder {

    private PagedDocument document;

	@Override
	public final PagedDocument getDocument() {
		return document;
	}

	@Override
	public final void setDocument(PagedDocument document) {
		this.document = document;
	}

    // Created with the object, so getPageList and getPages never return null.
    private List<ResultPage> pageList = new List<ResultPage>();

	public final List<ResultPage> getPageList() {
		return pageList;
	}

    public PreviewDocument(SignatureSettings settings) {
        super(PreviewGenerator.getInstance(), PlaceholderSignature.create(),
            MetaInfoProvider.getInstance(), settings);
        setCallback(DocumentLoader.create());
	}

    // A limit of 5, paired with the key returned by getMaxImageCountKey.
    int getMaxImageCount() {
        return 5;
    }

    String getMaxImageCountKey() {
        return "BELVOVIO.SIGNATURE.TRIALRULE.MAXIMGLRCOUNT";
    }

    // Returns the same list instance as getPageList, so a change made through either one shows in
    // both.
    @Override
    public java.util.List getPages() {
        return getPageList();
    }
}
