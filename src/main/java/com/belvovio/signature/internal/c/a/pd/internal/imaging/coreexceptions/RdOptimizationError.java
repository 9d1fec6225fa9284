/*
 * Message-only exception on the internal Exception base; with no cause constructor, an underlying
 * failure cannot be chained.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.coreexceptions;

public class RdOptimizationError
        extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {

    public RdOptimizationError(String message) {
        super(message);
    }
}
