/*
 * Repacks 3-byte pixels into 4-byte pixels, swapping the first and third byte of each and
 * appending an opaque alpha of 255; the PixelConverter base supplies lineSize and calls convertRow
 * once for each block of rows.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class BgrToRgbaConverter extends PixelConverter
{
    private static final int bytesPerPixel = 3;

    public BgrToRgbaConverter(int byteOffset, int lineSize, int levelWidth, ColorSpaceType srcPixelFormat, Rectangle2 bounds, ColorSpaceType destPixelFormat, int bitsPerPixel)
    {
        super(byteOffset, lineSize, levelWidth, srcPixelFormat, bounds.copy(), destPixelFormat, bitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] pixels, int offset, int x, int xCount, int yCount, byte[] newPixels, int newOffset, int newLevelWidth)
    {
        int srcOffset, dstOffset;

        for (int i = 0; i < yCount; i++)
        {
            // Source rows advance by the source stride lineSize, while destination rows advance by
            // newLevelWidth, so the two buffers can have different row padding.
            srcOffset = offset + lineSize * i;
            dstOffset = i * newLevelWidth + newOffset;

            // The loop is bounded by source bytes at three per pixel; for xCount 2 it reads 6
            // bytes and writes 8, and a zero xCount writes nothing.
            for (int srcCurOffset = srcOffset, dstCurOffset = dstOffset; srcCurOffset < srcOffset + xCount * bytesPerPixel;)
            {
                byte b = pixels[srcCurOffset++];
                byte g = pixels[srcCurOffset++];
                byte r = pixels[srcCurOffset++];
                newPixels[dstCurOffset++] = r;
                newPixels[dstCurOffset++] = g;
                newPixels[dstCurOffset++] = b;
                newPixels[dstCurOffset++] = (byte)255;
            }
        }
    }
}
