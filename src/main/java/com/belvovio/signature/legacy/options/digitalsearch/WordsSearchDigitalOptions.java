package com.belvovio.signature.legacy.options.digitalsearch;

import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 * Signature search options for Word documents only.
 */
public class WordsSearchDigitalOptions extends SearchDigitalOptions {

    /**
     * Signature comments
     */
    private String comments;

    /**
     * Signature comments
     */
    @Public
    public final String getComments() {
        // Starts null, because no constructor sets it. The same is true of subjectName and
        // issuerName.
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
        // Returns the stored Date object itself, not a copy, so changes to it alter this option.
        return signDateTimeFrom;
    }

    /**
     * Date of document signing
     */
    @Public
    public final void setSignDateTimeFrom(Date value) {
        // Stores the caller's reference, so later changes to that Date show here. signDateTimeTo
        // behaves the same way.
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
     * Subject name
     */
    private String subjectName;

    /**
     * Subject name
     */
    @Public
    public final String getSubjectName() {
        return subjectName;
    }

    @Public
    public final void setSubjectName(String value) {
        subjectName = value;
    }

    /**
     * Issuer name
     */
    private String issuerName;

    /**
     * Issuer name
     */
    @Public
    public final String getIssuerName() {
        return issuerName;
    }

    @Public
    public final void setIssuerName(String value) {
        issuerName = value;
    }

    /**
     * Initializes a new instance of the {@link WordsSearchDigitalOptions} class.     */
    @Public
    public WordsSearchDigitalOptions()
    {
        // Runs after the base constructor, which already chose page 1, so a new instance always
        // starts at page 1.
        this.setDocumentPageNumber(1); //default
    }
}
