package com.belvovio.signature.internal.c.a.pd.internal.metadata;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tags.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.values2.DateValue;
import com.belvovio.signature.internal.c.a.pd.internal.structures.XmpStructure;

import java.util.Date;
import java.util.UUID;

/**
 * Represents Pdf metadata document information.
 */
public final class DocumentInfo2
    extends XmpStructure {
    /**
     * The title.
     */
    private String title;
    /**
     * The author.
     */
    private String author;
    /**
     * The identifier.
     */
    private ContentDescriptor identifier;
    /**
     * The subject.
     */
    private String subject;
    /**
     * The keywords.
     */
    private String keywords;
    /**
     * The created.
     */
    private DateConverter created;

    public DocumentInfo2() {
        super("", "");
        this.identifier = new ContentDescriptor();
        this.created = new DateConverter();
    }

    /**
     * Gets the Pdf file title.
     *
     * @return The Pdf file title.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Sets the Pdf file title.
     *
     * @param value
     *            The Pdf file title.
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the Pdf file author.
     *
     * @return The Pdf file author.
     */
    public String getAuthor() {
        return this.author;
    }

    /**
     * Sets the Pdf file author.
     *
     * @param value
     *            The Pdf file author.
     */
    public void setAuthor(String value) {
        this.author = value;
    }

    /**
     * Gets the Pdf file identifier.
     *
     * @return The Pdf file identifier.
     */
    public UUID getIdentifier() {
        return ContentDescriptor.toUuid(this.getIdentifierValue());
    }

    ContentDescriptor getIdentifierValue() {
        return this.identifier.copy();
    }

    /**
     * Sets the Pdf file identifier.
     *
     * @param value
     *            The Pdf file identifier.
     */
    public void setIdentifier(UUID value) {
        this.setIdentifierValue(ContentDescriptor.fromUuid(value));
    }

    void setIdentifierValue(ContentDescriptor value) {
        this.identifier = value.copy();
    }

    /**
     * Gets the Pdf file subject.
     *
     * @return The Pdf file subject.
     */
    public String getSubject() {
        return this.subject;
    }

    /**
     * Sets the Pdf file subject.
     *
     * @param value
     *            The Pdf file subject.
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets the Pdf file keywords.
     *
     * @return The Pdf file keywords.
     */
    public String getKeywords() {
        return this.keywords;
    }

    /**
     * Sets the Pdf file keywords.
     *
     * @param value
     *            The Pdf file keywords.
     */
    public void setKeywords(String value) {
        this.keywords = value;
    }

    /**
     * Gets the Pdf file created date.
     *
     * @return The Pdf file created date.
     */
    public Date getCreated() {
        return DateConverter.toDate(this.getCreatedValue());
    }

    DateConverter getCreatedValue() {
        return this.created.copy();
    }

    /**
     * Sets the Pdf file created date.
     *
     * @param value
     *            The Pdf file created date.
     */
    public void setCreated(Date value) {
        this.setCreatedValue(DateConverter.fromDate(value));
    }

    void setCreatedValue(DateConverter value) {
        this.created = value.copy();
    }

    /**
     * Converts the structure fields to the XML representation.
     *
     * @return The structure fields as XML.
     */
    @Override
    public String toXml() {
        TextBuilder2 xml = new TextBuilder2();
        DateValue tempDate = DateValue.fromDateTime(this.getCreatedValue());
        xml.appendFormat("", StreamWriter2.TITLE, this.title, '\n');
        xml.appendFormat("", StreamWriter2.AUTHOR, this.author, '\n');
        xml.appendFormat("", StreamWriter2.IDENTIFIER, this.getIdentifierValue(), '\n');
        xml.appendFormat("", StreamWriter2.SUBJECT, this.subject, '\n');
        xml.appendFormat("", StreamWriter2.KEYWORDS, this.keywords, '\n');
        xml.appendFormat("", StreamWriter2.CREATED, tempDate, '\n');
        return xml.toString();
    }
}
