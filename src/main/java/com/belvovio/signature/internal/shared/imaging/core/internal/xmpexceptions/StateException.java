/*
 * Adds no state of its own; both constructors forward the message and the optional runtime cause
 * to XmpStateException.
 */
package com.belvovio.signature.internal.shared.imaging.core.internal.xmpexceptions;

import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpStateException;

public class StateException extends XmpStateException {
    public StateException(String message) {
        super(message);
    }

    public StateException(String message, RuntimeException ex) {
        super(message, ex);
    }
}
