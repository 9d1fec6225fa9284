/*
 * Image file formats that can be told apart, with Unknown for anything else.
 */
package com.belvovio.signature.internal.shared.lib.core.options.imaging;

public enum ImageFormat2
{

    Jpeg,

    Png,

    Bmp,

    Gif,

    Tiff,

    Unknown
}
