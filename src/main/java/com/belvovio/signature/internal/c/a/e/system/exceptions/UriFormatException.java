package com.belvovio.signature.internal.c.a.e.system.exceptions;

/**
 * The exception that is thrown when an invalid Uniform Resource Identifier (URI) is detected.
 */
@SuppressWarnings("serial")
public class UriFormatException extends FormatException {
    /**
     * Initializes a new instance of the UriFormatException class.
     */
    public UriFormatException() {
        // With no message, the text comes from the FormatException default constructor.
        super();
    }

    /**
     * Initializes a new instance of the UriFormatException class.
     *
     * @param textString A String containing a description of the error.
     */
    public UriFormatException(String textString) {
        // The description is passed through unchanged.
        super(textString);
    }
}
