package com.belvovio.signature.internal.svg.dom;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * SVG Error Exception.
 */
public class SvgErrorException extends Exception {

    /**
     * The error code and detail are stored here. Only the constructors assign them.
     */
    private int errorCode;
    private String detail;
    private final String message;

    /**
     * Creates an instance of SvgErrorException
     *
     * @param errorCode The error code
     * @param message   The message
     */
    public SvgErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.message = message;
        // When no detail is supplied, detail is an empty string rather than null.
        this.detail = "";
    }

    /**
     * Creates an instance of SvgErrorException
     *
     * @param errorCode The error code
     * @param message   The message
     * @param detail    Detailed error message
     */
    public SvgErrorException(int errorCode, String message, String detail) {
        // Delegates so the code and message are set in one place; the supplied detail then
        // replaces the empty default.
        this(errorCode, message);
        this.detail = detail;
    }
}
