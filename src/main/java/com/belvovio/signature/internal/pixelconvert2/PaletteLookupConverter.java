package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.common.imaging.shared.internal.palette.ColorPalette;

/**
 * The conversion based on the lookup table.
 */
public class PaletteLookupConverter extends PaletteConverterBase
{
	/**
	 * Initializes a new instance of the {@link PaletteLookupConverter} class.
	 * @param byteOffset The offset in the <code>pixels</code> buffer. 
	 * @param lineSize The stride in <code>pixels</code> buffer.  
	 * @param levelWidth The level width.
	 * @param srcPixelFormat The source pixel format.
	 * @param bounds The bounds.
	 * @param destPixelFormat The destination pixel format.
	 * @param bitsPerPixel The bits per pixel.
	 * @param sourcePalette The source palette.
	 */
	public PaletteLookupConverter(int byteOffset, int lineSize, int levelWidth, ColorSpaceType srcPixelFormat, Rectangle2 bounds, ColorSpaceType destPixelFormat, int bitsPerPixel, ColorPalette sourcePalette)
		
	{
		super(byteOffset, lineSize, levelWidth, srcPixelFormat, bounds.copy(), destPixelFormat, bitsPerPixel, sourcePalette);
	}

	@Override
	protected byte[][] buildLookupTables(int[] indices)
	{
		// One entry per possible source byte value, so a whole packed byte expands with one
		// lookup.
		byte[][] lookupTable = new byte[256][];

		int elemsCount = this.bytesPerRow * pixelsPerByte;

		for (int i = 0; i < 256; i++)
		{
			lookupTable[i] = new byte[elemsCount];
			
			for (int p = 0, l = 0; p < pixelsPerByte; p++)
			{
				// Pixel p sits at shift 8 - (p + 1) * bits, most significant first: at 4 bits,
				// 0xA3 yields index 0xA, then 3.
				int color = indices[i >> (8 - (p + 1) * this.sourceBitsPerPixel) & maxIndexMask];
				
				byte red = (byte) (color >> 16 & 0xFF);
				byte green = (byte) (color >> 8 & 0xFF);

				// Three bytes per pixel in blue, green, red order; bits 24-31 of the color are not
				// used.
				lookupTable[i][l++] = (byte) (color & 0xFF);
				lookupTable[i][l++] = green;
				lookupTable[i][l++] = red;
			}
		}
		return lookupTable;
	}
}
