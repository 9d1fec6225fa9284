/*
 * An XmpStateException subtype whose constructors pass a message, and optionally a runtime cause,
 * to the base class.
 */
package com.belvovio.signature.internal.shared.imaging.core.internal.xmpexceptions;

import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpStateException;

public class FormatException2 extends XmpStateException {
    public FormatException2(String message) {
        super(message);
    }

    public FormatException2(String message, RuntimeException ex) {
        super(message, ex);
    }
}
