/*
 * Callback that copies a width-by-height block, read with a source row stride, from one byte array
 * and pixel format into another, returning an int.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.raster2.PixelFormat2;

public interface BlockCopier {
    int copy(PixelFormat2 sourceFormat, byte[] source, int sourceOffset, int width, int height, int sourceStride, PixelFormat2 targetFormat, byte[] target, int targetOffset);
}
