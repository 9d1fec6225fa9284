/*
 * Color models that image pixel data can be expressed in.
 */
package com.belvovio.signature.internal.shared.lib.core.options.imaging;

public enum ColorSpace2
{
    Grayscale,

    YCbCr,

    Cmyk,

    Ycck,
    Rgb
}
