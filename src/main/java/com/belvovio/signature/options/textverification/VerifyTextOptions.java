package com.belvovio.signature.options.textverification;

import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.VerifyOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Base class for text verification options
 * </p>
 */
public abstract class VerifyTextOptions extends VerifyOptions {
    /**
     * Gets the text.
     */
    @Public
    public final String getText() {
        return text;
    }

    /**
     * Sets the text.
     */
    @Public
    public final void setText(String value) {
        text = value;
    }

    private String text;

    /**
     * Gets the match type of text.
     */
    @Public
    public final int getMatchType() {
        return matchType;
    }

    /**
     * Sets the match type of text.
     */
    @Public
    public final void setMatchType(int value) {
        matchType = value;
    }

    private int matchType;

    /**
     * Gets a value indicating whether [search all pages].
     */
    @Public
    public boolean getVerifyAllPages() {
        return verifyAllPages;
    }

    /**
     * Sets a value indicating whether [search all pages].
     */
    @Public
    public void setVerifyAllPages(boolean value) {
        verifyAllPages = value;
    }

    private boolean verifyAllPages;

    /**
     * Initializes a new instance of the VerifyTextOptions class.
     *
     * @param type Type of document
     */
    @Public
    public VerifyTextOptions(int type) {
        super(type);
        // Match type starts at 0; text stays null here until a subclass or caller sets it.
        setMatchType(0);
    }

    /**
     * Returns pages that should processed.
     * </p>
     *
     * @param pagesCount total number of pages in the target document.
     */
    @Override
    public List<Integer> getPagesToVerify(int pagesCount) {
        boolean verifyAllPages = getVerifyAllPages();
        // With no page choice at all (flag false, no pages setup, no page number), every page is
        // verified instead of none. Only the local copy changes, so getVerifyAllPages and
        // hasPageSelection still report no selection.
        if (!verifyAllPages && !hasPagesSetup() && getDocumentPageNumber() == null) {
            verifyAllPages = true;
        }
        return PageSelector.collectPages(
                verifyAllPages,
                getPagesSetup(),
                getDocumentPageNumber(),
                pagesCount);
    }

    /**
     * Returns whether any pages were selected for verification.
     */
    public boolean hasPageSelection() {
        // Reports explicit choices only; unlike getPagesToVerify, it does not treat the
        // no-selection case as all pages.
        return getVerifyAllPages()
                || hasPagesSetup()
                || getDocumentPageNumber() != null;
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    @Public
    public String toString() {
        return StringExtensions.format("VerifyTextOptions: VerifyAllPages={0}, Text={1}, PageNumber={2}",
                getVerifyAllPages(), getText(), getDocumentPageNumber());
    }
}
