/*
 * Declares a conversion of pixel data from a source format into a result array in a destination
 * format, returning an int.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public interface PixelTransform
{
    int convert(PixelFormat2 srcFormat, byte[] data, int writeOffset, int scanlineBytes, int srcWidth, int srcHeight, PixelFormat2 destFormat, byte[] result, int bytesPerPixel);
}
