/*
 * Copies every byte of src from index 0, ignoring the offset, width and stride arguments, and
 * writes each followed by two Byte.MIN_VALUE (0x80) bytes, so dst must hold three times
 * src.length.
 */
package com.belvovio.signature.internal.pixelconvert;

class GrayscaleExpander extends AbstractColorConverter
{
    @Override
    protected void convertLine(byte[] src, int srcOffsetInBytes, int srcX, int srcWidth, int lineCount,
                               byte[] dst, int dstOffsetInBytes, int dstStrideInBytes)
    {
        int dstIndex = 0;
        for (int srcIndex = 0; srcIndex < src.length; srcIndex++)
        {
            dst[dstIndex++] = src[srcIndex];
            dst[dstIndex++] = Byte.MIN_VALUE;
            dst[dstIndex++] = Byte.MIN_VALUE;
        }
    }
}
