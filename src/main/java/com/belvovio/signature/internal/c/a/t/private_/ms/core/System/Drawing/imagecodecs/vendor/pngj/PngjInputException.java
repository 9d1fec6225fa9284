/*
 * Subtype of PngjException for failures while reading a PNG, built from a message alone or from a
 * message with a cause.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.pngj;

/**
 * Problem detected when reading a PNG
 */
public class PngjInputException extends PngjException {
    private static final long serialVersionUID = 1L;

    public PngjInputException(String message,Throwable cause) {
        super(message,cause);
    }

    public PngjInputException(String message) {
        super(message);
    }
}
