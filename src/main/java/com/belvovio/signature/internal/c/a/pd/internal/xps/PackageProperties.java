package com.belvovio.signature.internal.c.a.pd.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

/**
 * Represents the Metadata core properties XPS document package part. It contains the metadata properties for XML
 * Paper Specification (XPS) document parts and other package parts, commonly referenced as the Metadata Core
 * properties package part.
 */
public class PackageProperties {

    /**
     * Holds a string that is the name given to the resource. Typically, a title will be a name by which the
     * resource is formally known.
     */
    private String title;
    
    /**
     * Holds a string that describes the topic of the resource
     */
    private String subject;
    
    /**
     * Holds a string that is the entity that is primarily responsible for making the content of the resource
     */
    private String creator;
    
    /**
     * A delimited set of keywords that support search and indexing of this resource
     */
    private String keywords;
    
    /**
     * Holds a string that explains the content of the resource
     */
    private String description;

    /**
     * Holds a string that is the category of this content
     */
    private String category;
    
    /**
     * Status of this content
     */
    private String contentStatus;

    /**
     * Holds a string that is the language for the content
     */
    private String language;

    /**
     * Holds an unambiguous reference to the content in a given context
     */
    private String identifier;

    /**
     * Each of these three fields starts from DateHelper.Empty.Copy() rather than Empty itself,
     * because the setters below write into the held object through copyTo and must not change the
     * shared Empty.
     */
    private DateHelper startColor = DateHelper.Empty.Copy();

    private DateHelper endColor = DateHelper.Empty.Copy();

    private DateHelper borderColor = DateHelper.Empty.Copy();

    /**
     * Gets the name given to the resource. Typically, a title will be a name by which the resource is formally known.
     *
     * @return The document title.
     */
    public String getTitle() {
        // All string properties stay null until their setter is called.
        return this.title;
    }

    /**
     * Sets the name given to the resource. Typically, a title will be a name by which the resource is formally known.
     *
     * @param title The document title.
     */
    public void setTitle(String title) {
        // Stores the reference as given; null and empty strings are accepted without checks, as in
        // every string setter of this class.
        this.title = title;
    }

    /**
     * Gets the topic of the resource.
     *
     * @return The document subject.
     */
    public String getSubject() {
        return this.subject;
    }

    /**
     * Sets the topic of the resource.
     *
     * @param subject The document subject.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Gets the entity that is primarily responsible for making the content of the resource.
     *
     * @return The document creator.
     */
    public String getCreator() {
        return this.creator;
    }

    /**
     * Sets the entity that is primarily responsible for making the content of the resource.
     *
     * @param creator The document creator.
     */
    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Gets a set of keywords that support search and indexing of this resource.
     *
     * @return The document keywords.
     */
    public String getKeywords() {
        return this.keywords;
    }

    /**
     * Sets a set of keywords that support search and indexing of this resource.
     *
     * @param keywords The document keywords.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Gets the explanation of the content of the resource.
     *
     * @return The document description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Sets the explanation of the content of the resource.
     *
     * @param description The document description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the category of this content.
     *
     * @return The document category.
     */
    public String getCategory() {
        return this.category;
    }

    /**
     * Sets the category of this content.
     *
     * @param category The document category.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getContentStatus() {
        return this.contentStatus;
    }

    public void setContentStatus(String value) {
        this.contentStatus = value;        
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String value) {
        this.language = value;        
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;        
    }

    /**
     * Returns the held object itself, so changes made by the caller show up in this instance.
     */
    public DateHelper getStartColor() {
        return this.startColor;
    }

    /**
     * Copies the argument's state into the existing field instead of keeping the reference, so
     * later changes to the argument do not reach this object. A null argument throws
     * NullPointerException, and the same holds for the other two color setters.
     */
    public void setStartColor(DateHelper color) {
        color.copyTo(this.startColor);
    }
    
    public DateHelper getEndColor() {
        return this.endColor;
    }
    
    public void setEndColor(DateHelper color) {
        color.copyTo(this.endColor);
    }    

    public DateHelper getBorderColor() {
        return this.borderColor;
    }

    public void setBorderColor(DateHelper color) {
        color.copyTo(this.borderColor);
    }    
}
