package com.belvovio.signature.verification;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.page.PagedDocument;
import com.belvovio.signature.domain.page.ResultPage;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.pages.DocumentLoader;
import com.belvovio.signature.pages.PagedDocumentHolder;
import com.belvovio.signature.pages.PlaceholderSignature;
import com.belvovio.signature.pipeline.steps.metainfo.MetaInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Verification task for paged documents.
 */
public class SignatureContext2 extends VerifyTask implements PagedDocumentHolder {

    /**
     * Paged document.
     */
    private PagedDocument document;

    /**
     * Collection of document pages.
     */
    private List<ResultPage> pages = new ArrayList<ResultPage>();


    /**
     * This returns the document set in the constructor or replaced later through setDocument.
     */
    @Override
    public final PagedDocument getDocument() {
        return this.document;
    }

    /**
     * Sets paged document.
     */
    @Override
    public final void setDocument(PagedDocument value) {
        this.document = value;
    }

    /**
     * Gets collection of document pages.
     */
    @Override
    public final List<ResultPage> getPages() {
        return this.pages;
    }

    /**
     * Initializes a new instance of the {@link SignatureContext2} class.
     *
     * @param signatureSettings      The signature settings and customizations.
     */
    public SignatureContext2(SignatureSettings signatureSettings) {
        // Verification runs with a placeholder signature and the shared meta-info provider. Only
        // the settings come from the caller.
        super(PlaceholderSignature.create(), MetaInfoProvider.getInstance(), signatureSettings);
        // A document is created at construction, before any verification runs.
        setCallback(DocumentLoader.create());
    }


    /**
     * Gets pages count allowed in trial mode.
     */
    protected int getTrialPagesCount() {
        // The trial mode page limit is fixed at 5.
        return 5;
    }

    /**
     * Gets the key of the trial mode rule for maximum pages count.
     */
    protected String getTrialMaxPagesKey() {
        // This constant key names the trial rule for the maximum page count.
        return "BELVOVIO.SIGNATURE.TRIALRULE.MAXIMGLRCOUNT";
    }
}
