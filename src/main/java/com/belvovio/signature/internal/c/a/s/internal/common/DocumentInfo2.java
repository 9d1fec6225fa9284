/*
 * Holds descriptive metadata for a document: ten free-text strings and three dates. Strings are
 * stored as given by their setters and may be null, since nothing initializes or checks them. Date
 * fields are never reassigned; their setters copy the given value into the object each field
 * already holds, so getters keep returning that same object.
 */
package com.belvovio.signature.internal.c.a.s.internal.common;

import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;

public class DocumentInfo2 {
    // fields
    private String title;
    private String author;
    private String subject;
    private String keywords;
    private String description;
    private String category;
    private String company;
    private String manager;
    private String revision;
    private String language;
    /**
     * Each date starts from EMPTY.copy() rather than the shared EMPTY constant, because the
     * setters write into this object.
     */
    private DateTime2 createdDate = DateTime2.EMPTY.copy();
    private DateTime2 modifiedDate = DateTime2.EMPTY.copy();
    private DateTime2 printedDate = DateTime2.EMPTY.copy();

    // properties / methods
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String value) {
        this.author = value;
    }

    public final String getKeywords() {
        return keywords;
    }

    public final void setKeywords(String value) {
        this.keywords = value;
    }

    public final String getSubject() {
        return subject;
    }

    public final void setSubject(String value) {
        this.subject = value;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String value) {
        this.category = value;
    }

    public final String getCompany() {
        return company;
    }

    public final void setCompany(String value) {
        this.company = value;
    }

    public final String getManager() {
        return manager;
    }

    public final void setManager(String value) {
        this.manager = value;
    }

    public final String getRevision() {
        return revision;
    }

    public final void setRevision(String value) {
        this.revision = value;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Returns the stored object itself, so a caller that changes it changes this document's
     * created date.
     */
    public final DateTime2 getCreatedDate() {
        return createdDate;
    }

    /**
     * The value object itself is not kept; its data is copied into createdDate, and a null value
     * throws NullPointerException at value.copyTo.
     */
    public final void setCreatedDate(DateTime2 value) {
        value.copyTo(createdDate);
    }

    public final DateTime2 getModifiedDate() {
        return modifiedDate;
    }

    /**
     * Same copy-in rule as setCreatedDate, applied to the modified date.
     */
    public final void setModifiedDate(DateTime2 value) {
        value.copyTo(modifiedDate);
    }

    public final DateTime2 getPrintedDate() {
        return printedDate;
    }

    public final void setPrintedDate(DateTime2 value) {
        value.copyTo(printedDate);
    }

}
