package com.belvovio.signature.internal.core.imaging.codec.xmp.types;

/**
 * The common base for XMP value types; it adds nothing to XmpValue2.
 */
public abstract class XmpValueBase implements XmpValue2 {
    //The base class for XmpValues
}
