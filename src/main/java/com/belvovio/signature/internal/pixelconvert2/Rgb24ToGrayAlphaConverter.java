/*
 * Writes a two-byte gray-plus-alpha pixel for every three source bytes: the first byte of each
 * triple becomes the gray value, and the second output byte is always 255.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Rgb24ToGrayAlphaConverter extends PixelConverter
{
    public Rgb24ToGrayAlphaConverter(int byteOffset, int lineSize, int levelWidth, ColorSpaceType srcPixelFormat, Rectangle2 bounds, ColorSpaceType destPixelFormat, int bitsPerPixel)
	{
        super(byteOffset, lineSize, levelWidth, srcPixelFormat, bounds.copy(), destPixelFormat, bitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] pixels, int offset, int x, int xCount, int yCount, byte[] newPixels, int newOffset, int newLevelWidth)
	{
	    int dstIndex = 0;

	    // The walk starts at index 0 and covers all of pixels, so newPixels must hold two bytes
	    // for every three source bytes, rounded up.
	    for (int pixIndex = 0; pixIndex < pixels.length; pixIndex += 3)
	    {
	        newPixels[dstIndex] = pixels[pixIndex];
	        newPixels[dstIndex + 1] = (byte)0xFF;
	        dstIndex += 2;
	    }
	}
}
