/*
 * Strips the fourth byte from each 4-byte pixel, copying the first three bytes in order, for each
 * row block the PixelConverter base passes to convertRow.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class RgbaToRgbConverter extends PixelConverter
{
    private static final int bytesPerPixel = 0x04;
    public RgbaToRgbConverter(int byteOffset, int lineSize, int levelWidth, ColorSpaceType srcPixelFormat,
        Rectangle2 bounds, ColorSpaceType destPixelFormat, int bitsPerPixel)
    {
        super(byteOffset, lineSize, levelWidth, srcPixelFormat, bounds.copy(), destPixelFormat, bitsPerPixel);
    }
        
    @Override
    protected void convertRow(byte[] pixels, int offset, int x, int xCount, int yCount, byte[] newPixels, int newOffset, int newLevelWidth)
    {
        int srcOffset, dstOffset;
        for (int i = 0; i < yCount; i++)
        {
            // Rows step by the source stride lineSize and by the destination stride newLevelWidth;
            // the two strides can differ because output pixels are one byte narrower.
            srcOffset = offset + this.lineSize * i;
            dstOffset = i * newLevelWidth + newOffset;

            // The loop is bounded by 4 * xCount source bytes; for xCount 3 it reads 12 bytes and
            // writes 9, and a zero xCount writes nothing.
            for (int srcCurOffset = srcOffset, dstCurOffset = dstOffset; srcCurOffset < srcOffset + xCount * bytesPerPixel;)
            {
                byte r = pixels[srcCurOffset++];
                byte g = pixels[srcCurOffset++];
                byte b = pixels[srcCurOffset++];
                // alpha is dropped
                srcCurOffset++;

                newPixels[dstCurOffset++] = r;
                newPixels[dstCurOffset++] = g;
                newPixels[dstCurOffset++] = b;
            }
        }
    }
}
