/*
 * Message-only EMF exception extending the internal Exception base directly, outside the
 * ImageException branch.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions.imageformats;

public class EmfException extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {
    public EmfException(String message) {
        super(message);
    }
}
