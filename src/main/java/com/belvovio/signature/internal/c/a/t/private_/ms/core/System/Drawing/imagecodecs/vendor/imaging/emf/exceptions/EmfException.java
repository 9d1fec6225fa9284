package com.belvovio.signature.internal.c.a.t.private_.ms.core.System.Drawing.imagecodecs.vendor.imaging.emf.exceptions;

/**
 * <p>
 * Class EmfException.
 * </p>
 */
public class EmfException extends com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception {
    /**
     * <p>
     * Initializes a new instance of the {@link EmfException} class.
     * </p>
     *
     * @param message
     *            the message.
     */
    public EmfException(final String message) {
        // Extends the library Exception directly, not ImageException, so image-exception handlers
        // do not catch it.
        super(message);
    }
}
