/*
 * Unchecked base exception for the PNG code; its three constructors pass a message, a cause, or
 * both straight to RuntimeException.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.pngj;

/**
 * Generic exception thrown by PNGJ
 */
public class PngjException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public PngjException(String message, Throwable cause) {
        super(message, cause);
    }

    public PngjException(String message) {
        super(message);
    }

    public PngjException(Throwable cause) {
        super(cause);
    }

}
