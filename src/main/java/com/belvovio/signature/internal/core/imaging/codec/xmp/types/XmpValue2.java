/*
 * Contract for any value that can render itself as XMP text.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.types;

public interface XmpValue2 {
    public abstract String getXmpRepresentation();
}
