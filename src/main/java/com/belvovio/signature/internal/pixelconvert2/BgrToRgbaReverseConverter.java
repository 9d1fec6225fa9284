/*
 * Turns each 3-byte source pixel into a 4-byte destination pixel with the first and third bytes
 * swapped and a constant 255 fourth byte, handling one block of rows per convertRow call from the
 * PixelConverter base.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class BgrToRgbaReverseConverter extends PixelConverter
{
    private static final int bytesPerPixel = 0x03;
    public BgrToRgbaReverseConverter(int byteOffset, int lineSize, int levelWidth, ColorSpaceType srcPixelFormat, Rectangle2 bounds, ColorSpaceType destPixelFormat, int bitsPerPixel)
	{
        super(byteOffset, lineSize, levelWidth, srcPixelFormat, bounds.copy(), destPixelFormat, bitsPerPixel);
    }

	@Override
	protected void convertRow(byte[] pixels, int offset, int x, int xCount, int yCount, byte[] newPixels, int newOffset, int newLevelWidth)
    {
        for (int y = 0; y < yCount; y++)
        {
            // Row y starts lineSize bytes further into pixels and newLevelWidth bytes further into
            // newPixels, with offset and newOffset marking the first pixel of row 0 in each
            // buffer.
            int srcOffset = offset + this.lineSize * y;
            int dstOffset = y * newLevelWidth + newOffset;

            // Source bytes b, g, r are written as r, g, b, 255; for xCount 3 the loop reads 9
            // bytes and writes 12.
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
