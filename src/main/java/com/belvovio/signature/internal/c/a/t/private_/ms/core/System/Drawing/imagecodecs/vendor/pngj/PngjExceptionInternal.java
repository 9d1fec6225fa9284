/*
 * Unchecked message-only exception; it extends RuntimeException directly, so catching
 * PngjException does not catch it.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.pngj;

/**
 * Internal PNGJ exception.
 */
public class PngjExceptionInternal extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public PngjExceptionInternal(String message) {
        super(message);
    }

}
