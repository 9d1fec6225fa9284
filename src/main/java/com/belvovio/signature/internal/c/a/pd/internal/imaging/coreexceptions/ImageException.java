/*
 * Root for image errors, extending the internal Exception base. The create, load, save and license
 * exceptions and several per-format exceptions derive from it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class ImageException
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {
    public ImageException(String message) {
        super(message);
    }

    public ImageException(String message, Throwable cause) {
        super(message, cause);
    }
}
