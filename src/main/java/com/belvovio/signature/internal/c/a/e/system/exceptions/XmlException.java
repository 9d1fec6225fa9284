package com.belvovio.signature.internal.c.a.e.system.exceptions;

import com.belvovio.signature.internal.c.a.e.internal.globalization.Culture;
import com.belvovio.signature.internal.c.a.e.internal.text.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.xml.XmlLocation;

/**
 * The exception that is thrown when a parsing error occurs.
 */
@SuppressWarnings("serial")
public class XmlException extends SystemException {
    /**
     * The current line number.
     */
    private int line;
    /**
     * The current column number.
     */
    private int column;
    /**
     * Optional information about the source item that contains the error.
     */
    private String sourceItemInfo;

    /**
     * Format and arguments kept alongside the message; every constructor fills both.
     */
    private String messageFormat;
    private String[] messageArgs;

    /**
     * Initializes a new instance of the {@link XmlException} class.
     */
    public XmlException() {
        // No explicit super call, so the base message is the SystemException default and
        // getMessage returns it while line is 0.
        this.messageFormat = "An XML error has occurred";
        this.messageArgs = new String[1];
    }

    /**
     * Initializes a new instance of the {@link XmlException} class.
     *
     * @param message String describing the reason for the exception.
     * @param inner   A reference to an inner exception.
     */
    public XmlException(String message, Exception inner) {
        super(message, inner);
        this.messageFormat = "{0}";
        this.messageArgs = new String[]{message};
    }

    /**
     * Initializes a new instance of the {@link XmlException} class.
     *
     * @param message String describing the reason for the exception.
     */
    public XmlException(String message) {
        super(message);
        this.messageFormat = "{0}";
        this.messageArgs = new String[]{message};
    }

    public XmlException(XmlLocation location, String message, String sourceItem) {
        this(location, null, message, sourceItem);
    }

    /**
     * Initializes a new instance of the {@link XmlException} class. The exception will display the line number and
     * column number as part of the error message if location is not null and includes line and column number
     * information.
     *
     * @param location       Optional line information where the error occurred.
     * @param innerException A reference to an inner exception.
     * @param message        String describing the reason for the exception.
     * @param sourceItem     Optional information about the source item.
     */
    public XmlException(XmlLocation location, Exception innerException, String message, String sourceItem) {
        // Location is optional; without it line stays 0, and getMessage then shows no position.
        this(message, innerException);
        if (location != null) {
            this.line = location.getLineNumber();
            this.column = location.getLinePosition();
        }

        // May be null; it is only used in the positioned message.
        this.sourceItemInfo = sourceItem;
    }


    /**
     * Initializes a new instance of the {@link XmlException} class with an explicit line and column.
     *
     * @param message        String describing the reason for the exception.
     * @param innerException A reference to an inner exception.
     * @param line           Line number where the error occurred.
     * @param column         Column number where the error occurred.
     */
    public XmlException(String message, Exception innerException, int line, int column) {
        // A line of 0 still suppresses the position text in getMessage.
        this(message, innerException);
        this.line = line;
        this.column = column;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        // Line 0 means no known position, so the plain message is returned; a column on its own is
        // never shown.
        if (this.line == 0) {
            return super.getMessage();
        }

        // Placeholder {3} is the source item, placed between the message and the position; e.g.
        // message "bad", line 3, column 7, source "a.xml" gives "bad a.xml Line 3, position 7.".
        return StringHelper.format(Culture.getFormatCulture(), "{0} {3} Line {1}, position {2}.", super.getMessage(),
                this.line, this.column, this.sourceItemInfo);
    }
}
