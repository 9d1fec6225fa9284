/*
 * Lets schemas and arrays render themselves as nested XMP XML text.
 */
package com.belvovio.signature.internal.xmp2;

public interface XmpSerializable {
    String serialize();
}
