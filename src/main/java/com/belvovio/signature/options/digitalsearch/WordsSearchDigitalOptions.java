package com.belvovio.signature.options.digitalsearch;

import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 * Word document digital signature search parameters.
 *
 */
public class WordsSearchDigitalOptions extends SearchDigitalOptions {
    private String comments;

    /**
     * Get the comments to identify signatures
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
     * Both date bounds start null. The caller's Date objects are stored without copying, and their
     * order is not checked here.
     */
    private Date signDateTimeFrom = null;

    /**
     * Get from Datetime Specified to verify signature bounds
     */
    @Public
    public final Date getSignDateTimeFrom() {
        return signDateTimeFrom;
    }

    /**
     * Set from DateTime specified to verify signature bounds.
     */
    @Public
    public final void setSignDateTimeFrom(Date value) {
        signDateTimeFrom = value;
    }

    private Date signDateTimeTo = null;

    /**
     * Get to Datetime Specified to verify signature bounds
     */
    @Public
    public final Date getSignDateTimeTo() {
        return signDateTimeTo;
    }

    /**
     * Set to DateTime Specified to verify signature bounds
     */
    @Public
    public final void setSignDateTimeTo(Date value) {
        signDateTimeTo = value;
    }

    /**
     * Subject and issuer names start null and are stored as given.
     */
    private String subjectName;

    @Public
    public final String getSubjectName() {
        return subjectName;
    }

    @Public
    public final void setSubjectName(String value) {
        subjectName = value;
    }

    private String issuerName;

    @Public
    public final String getIssuerName() {
        return issuerName;
    }

    @Public
    public final void setIssuerName(String value) {
        issuerName = value;
    }

    /**
     * constructor
     **/

    @Public
    public WordsSearchDigitalOptions() {
        // Repeats the page number 1 set by the SearchDigitalOptions constructor, so the default
        // search covers the first page.
        this.setDocumentPageNumber(1);
        return;
    }
}
