/*
 * Builds XML schema error exceptions whose message text is fixed at construction: every
 * constructor routes its message through formatMessage, which adds a fixed prefix and, when
 * available, line, URI and related-item details before handing the text to the base exception.
 * Line, column, related item and source URI are kept as fields next to that text, and getMessage
 * returns the stored text unchanged.
 */
package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.globalization.Culture;
import com.belvovio.signature.internal.c.a.e.internal.text.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.xml.SchemaItem;
import com.belvovio.signature.internal.c.a.e.internal.xml.XmlLocation;

/**
 * The exception that is thrown when an error occurs with creating or writing to an XML Schema Definition Language
 * (XSD).
 */
@SuppressWarnings("serial")
public class XmlSchemaException extends SystemException {
    /**
     * Current line
     */
    private int line;
    /**
     * Current column
     */
    private int column;

    /**
     * Source item's SchemaObject
     */
    private SchemaItem relatedItem;
    /**
     * Source Uri
     */
    private String sourceUri;

    /**
     * Initializes a new instance of the {@link XmlSchemaException} class with a default message.
     */
    public XmlSchemaException() {
        // Chains through the one-argument constructor to the message-and-cause one, giving
        // "XmlSchema error: A schema error occurred." with no cause and line and column left at 0.
        this("A schema error occurred.");
    }

    /**
     * Initializes a new instance of the {@link XmlSchemaException} class.
     *
     * @param message String that describes the error.
     */
    public XmlSchemaException(String message) {
        // A null cause is passed on, and no location is given, so line and column stay 0 and the
        // text carries only the prefix.
        this(message, null);
    }

    /**
     * Constructor for creating the exception with explicit location information.
     */
    public XmlSchemaException(String message, int lineNumber, int linePosition, SchemaItem relatedItem, String sourceUri,
                              Exception innerException) {
        // The message is built in a static helper because the super call has to come first; line
        // and column are stored as given, but only a positive line appears in the text.
        super(formatMessage(message, sourceUri, lineNumber, linePosition, relatedItem), innerException);
        this.line = lineNumber;
        this.column = linePosition;
        this.relatedItem = relatedItem;
        this.sourceUri = sourceUri;
    }

    public XmlSchemaException(String message, Object location, String sourceUri, SchemaItem relatedItem,
                              Exception innerException) {
        // The location is typed as Object, so buildMessage checks its type before the super call
        // can run.
        super(buildMessage(message, sourceUri, location, relatedItem), innerException);

        XmlLocation xmlLocationInfo = location instanceof XmlLocation ? (XmlLocation) location : null;

        // Line and column are kept only when the location reports line info; a location of any
        // other type leaves them at 0.
        if (xmlLocationInfo != null && xmlLocationInfo.hasLineInfo()) {
            this.line = xmlLocationInfo.getLineNumber();
            this.column = xmlLocationInfo.getLinePosition();
        }

        this.relatedItem = relatedItem;
    }

    /**
     * Internal constructor for creating the exception from source item
     */
    public XmlSchemaException(String message, SchemaItem relatedItem, Exception innerException) {
        // relatedItem must be non-null because its getters are called; passing 0 as the line keeps
        // the first location part out, so the position shows only in the related-item suffix.
        super(formatMessage(message, null, 0, 0, relatedItem), innerException);
        this.line = relatedItem.getLineNumber();
        this.column = relatedItem.getLinePosition();
        this.relatedItem = relatedItem;
        this.sourceUri = relatedItem.getSourceUri();
    }

    /**
     * Creating the XmlSchema exception explicitly.
     */
    public XmlSchemaException(String message, Exception innerException) {
        super(formatMessage(message, null, 0, 0, null), innerException);
    }

    private static String buildMessage(String message, String sourceUri, Object location, SchemaItem relatedItem) {
        XmlLocation xmlLocationInfo = location instanceof XmlLocation ? (XmlLocation) location : null;

        if (xmlLocationInfo == null) {
            return formatMessage(message, sourceUri, 0, 0, relatedItem);
        }

        return formatMessage(message, sourceUri, xmlLocationInfo.getLineNumber(), xmlLocationInfo.getLinePosition(),
                relatedItem);
    }

    private static String formatMessage(String message, String sourceUri, int lineNumber, int linePosition,
                                        SchemaItem relatedItem) {
        String result = StringHelper.concat(new String[]{"XmlSchema error: ", message});

        if (lineNumber > 0) {
            String lineInfo =
                    StringHelper.format(Culture.getFormatCulture(), " XML {0} Line {1}, Position {2}.",
                            sourceUri != null && !"".equals(sourceUri)
                                    ? StringHelper.concat(new String[]{"URI: ", sourceUri, " ."})
                                    : "", lineNumber, linePosition);
            result = StringHelper.concat(result, lineInfo);
        }

        // Appended whatever the line number is, so an exception built from a schema item alone
        // still reports that item's URI, line and position.
        if (relatedItem != null) {
            result = StringHelper
                    .concat(result, StringHelper.format(Culture.getFormatCulture(), " Related schema item "
                                    + "SourceUri: {0}, Line {1}, Position {2}.",
                            relatedItem.getSourceUri(), relatedItem.getLineNumber(), relatedItem.getLinePosition()));
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        // Returns the text formatted at construction; nothing is added when the message is read.
        return super.getMessage();
    }
}
