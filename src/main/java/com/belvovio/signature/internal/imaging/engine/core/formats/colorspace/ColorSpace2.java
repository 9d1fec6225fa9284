/*
 * Five colour spaces; copyValues returns a cloned array that callers may change freely.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.colorspace;

public enum ColorSpace2 {
    Grayscale,
    YCbCr,
    Cmyk,
    Ycck,
    Rgb;

    public static ColorSpace2[] copyValues() {
        return values().clone();
    }
}
