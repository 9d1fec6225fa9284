package com.belvovio.signature.options.digitalsearch;

import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 * The Cells document digital signature search parameters.
 *
 */
public class CellsSearchDigitalOptions extends SearchDigitalOptions {
    /**
     * Null by default and stored as given.
     */
    private String comments;

    /**
     * Get the signer comments to identify signatures.
     */
    @Public
    public final String getComments() {
        return comments;
    }

    @Public
    public final void setComments(String value) {
        comments = value;
    }

    /**
     * The caller's Date object is stored without copying, so changing it later changes these
     * options. The order of From and To is not checked here.
     */
    private Date signDateTimeFrom = null;

    /**
     * Get from Datetime specified to verify signature bounds, default is null.
     */
    @Public
    public final Date getSignDateTimeFrom() {
        return signDateTimeFrom;
    }

    /**
     * Set from Datetime specified to verify signature bounds, default is null.
     */
    @Public
    public final void setSignDateTimeFrom(Date value) {
        signDateTimeFrom = value;
    }

    private Date signDateTimeTo = null;

    /**
     * Get to Datetime specified to verify signature bounds, default is null.
     */
    @Public
    public final Date getSignDateTimeTo() {
        return signDateTimeTo;
    }

    /**
     * Set to Datetime specified to verify signature bounds, default is null.
     */
    @Public
    public final void setSignDateTimeTo(Date value) {
        signDateTimeTo = value;
    }

    /**
     * CellsSearchDigitalOptions constructor
     */
    @Public
    public CellsSearchDigitalOptions() {
        // Repeats the page number 1 that the SearchDigitalOptions constructor already sets.
        this.setDocumentPageNumber(1);
        return;
    }
}
