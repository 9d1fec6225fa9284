/*
 * Carries document metadata as plain strings on top of a FormulaDefinition; ImageBase stores the
 * object returned by OdgDocument.readMetadata as this type. Every string field starts null, and
 * every setter stores its argument as given, with no parsing or checks. Dates therefore stay in
 * whatever text form the reader supplied.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics10;

import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;

public class ExtendedProperties extends FormulaDefinition {
    private String title;
    private String author;
    private String categories;
    private String keywords;
    private String creator;
    private String producer;
    private String creationDate;
    private String modDate;
    private String company;
    private String category;
    private String comments;
    private String manager;
    private String language;
    private String template;
    private String revision;
    private String lastAuthor;
    private String hyperlinkBase;
    private String description;

    /**
     * Hands the given definition to the FormulaDefinition constructor; none of the metadata
     * strings are filled here, so they stay null until a setter is called.
     */
    public ExtendedProperties(FormulaDefinition formulaDefinition) {
        super(formulaDefinition);
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String str) {
        this.author = str;
    }

    /**
     * The subject is kept in the field named categories, which is separate from the category field
     * that getCategory and setCategory use.
     */
    public String getSubject() {
        return this.categories;
    }

    public void setSubject(String str) {
        this.categories = str;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public void setKeywords(String str) {
        this.keywords = str;
    }

    public String getCreator() {
        return this.creator;
    }

    public void setCreator(String str) {
        this.creator = str;
    }

    public String getProducer() {
        return this.producer;
    }

    public void setProducer(String str) {
        this.producer = str;
    }

    /**
     * Creation and modification dates are held as raw strings, so comparing or ordering them needs
     * parsing by the caller.
     */
    public String getCreationDate() {
        return this.creationDate;
    }

    public void setCreationDate(String str) {
        this.creationDate = str;
    }

    public String getModDate() {
        return this.modDate;
    }

    public void setModDate(String str) {
        this.modDate = str;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String str) {
        this.company = str;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String str) {
        this.category = str;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String str) {
        this.comments = str;
    }

    public String getManager() {
        return this.manager;
    }

    public void setManager(String str) {
        this.manager = str;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String str) {
        this.language = str;
    }

    public String getTemplate() {
        return this.template;
    }

    public void setTemplate(String str) {
        this.template = str;
    }

    public String getRevision() {
        return this.revision;
    }

    public void setRevision(String str) {
        this.revision = str;
    }

    public String getLastAuthor() {
        return this.lastAuthor;
    }

    public void setLastAuthor(String str) {
        this.lastAuthor = str;
    }

    public String getHyperlinkBase() {
        return this.hyperlinkBase;
    }

    public void setHyperlinkBase(String str) {
        this.hyperlinkBase = str;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String str) {
        this.description = str;
    }
}
