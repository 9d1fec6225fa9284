/*
 * Document source used to read document information. The constructor plugs in a placeholder
 * signature, DocumentInfoReader as the info provider, MetaInfoProvider and a DocumentLoader
 * callback. It stores the loaded paged document and exposes its result-page list through both
 * getPageList and getPages.
 */
package com.belvovio.signature.pipeline.steps.trial;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.page.ResultPage;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.pages.DocumentLoader;
import com.belvovio.signature.pages.PagedDocumentHolder;
import com.belvovio.signature.pages.PlaceholderSignature;
import com.belvovio.signature.pipeline.steps.metainfo.MetaInfoProvider;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;

@SuppressWarnings({"UnusedParameters"})
public class TrialDocument extends DocumentSource implements PagedDocumentHolder {

    private PagedDocument document;

	@Override
	public final PagedDocument getDocument() {
		return document;
	}

	@Override
	public final void setDocument(PagedDocument document) {
		this.document = document;
	}

    private List<ResultPage> pageList;

	public final List<ResultPage> getPageList() {
		return pageList;
	}

	public TrialDocument(SignatureSettings settings) {
        super(PlaceholderSignature.create(), DocumentInfoReader.getInstance(),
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

    // Returns the same list instance as getPageList.
    @Override
    public java.util.List getPages() {
        return getPageList();
    }
}
