package com.belvovio.signature.internal.svg.dom;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * Svg format exception
 */
public class SvgFormatException extends Exception {
    /***
     * Creates an instance of SvgFormatException
     * @param message  The message.
     */
    public SvgFormatException(String message) {
        // Carries only a message, with no error code or detail.
        super(message);
    }
}
