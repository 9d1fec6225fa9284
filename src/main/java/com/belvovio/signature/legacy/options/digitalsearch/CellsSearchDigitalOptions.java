package com.belvovio.signature.legacy.options.digitalsearch;

import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 * Signature search options for Cells documents only.
 */
public class CellsSearchDigitalOptions extends SearchDigitalOptions {

    /**
     * Signature comments
     */
    private String comments;

    /**
     * Signature comments
     */
    @Public
    public final String getComments() {
        // Starts null, because no constructor sets it.
        return comments;
    }

    @Public
    public final void setComments(String value) {
        comments = value;
    }

    /**
     * Date of document signing
     */
    private Date signDateTimeFrom = null;

    /**
     * Date of document signing
     */
    @Public
    public final Date getSignDateTimeFrom() {
        // Returns the stored Date itself, so changing that object changes this option.
        return signDateTimeFrom;
    }

    /**
     * Date of document signing
     */
    @Public
    public final void setSignDateTimeFrom(Date value) {
        // Keeps the caller's Date reference, and later changes to that object show here. The same
        // holds for signDateTimeTo.
        signDateTimeFrom = value;
    }

    /**
     * Date of document signing
     */
    private Date signDateTimeTo = null;

    /**
     * Date of document signing
     */
    @Public
    public final Date getSignDateTimeTo() {
        return signDateTimeTo;
    }

    /**
     * Date of document signing
     */
    @Public
    public final void setSignDateTimeTo(Date value) {
        signDateTimeTo = value;
    }

    /**
     * Initializes a new instance of the {@link CellsSearchDigitalOptions} class.     */
    @Public
    public CellsSearchDigitalOptions()
    {
        // Runs after the SearchDigitalOptions constructor, so page 1 here is the value a new
        // instance starts with.
        this.setDocumentPageNumber(1);
    }
}
