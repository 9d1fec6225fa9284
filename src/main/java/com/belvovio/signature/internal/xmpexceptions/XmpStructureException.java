/*
 * Subtype of XmpRuntimeException whose no-argument constructor supplies a fixed default message,
 * while the other constructors pass a message and an optional cause up.
 */
package com.belvovio.signature.internal.xmpexceptions;

public class XmpStructureException extends XmpRuntimeException {
    public XmpStructureException() {
        super("Invalid XMP structure");
    }

    public XmpStructureException(String message) {
        super(message);
    }

    public XmpStructureException(String message, RuntimeException cause) {
        super(message, cause);
    }
}
