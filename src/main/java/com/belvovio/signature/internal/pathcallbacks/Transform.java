/*
 * Takes source bytes with offset, count, width and height in one PixelFormat2, plus a target
 * format, array and offset, and returns an int.
 */
package com.belvovio.signature.internal.pathcallbacks;

import com.belvovio.signature.internal.pixels2.PixelFormat2;

public interface Transform {
   int transform(PixelFormat2 sourceFormat, byte[] source, int offset, int count, int width, int height, PixelFormat2 targetFormat, byte[] target, int targetOffset);
}
