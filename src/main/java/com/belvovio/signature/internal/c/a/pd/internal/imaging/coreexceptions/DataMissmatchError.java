/*
 * Message-only exception that extends the internal Exception base directly, not FrameworkException
 * or ImageException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class DataMissmatchError
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {

    public DataMissmatchError(String message) {
        super(message);
    }
}
