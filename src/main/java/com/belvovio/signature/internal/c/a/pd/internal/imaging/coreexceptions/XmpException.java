/*
 * FrameworkException for XMP structure errors; the no-argument constructor fills in the shared
 * defaultMessage text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class XmpException extends FrameworkException {
    /**
     * Public constant used as the message by the no-argument constructor.
     */
    public static final String defaultMessage = "Invalid XMP structure";

    public XmpException() {
        super(defaultMessage);
    }

    public XmpException(String message) {
        super(message);
    }

    public XmpException(String message, Throwable cause) {
        super(message, cause);
    }
}
