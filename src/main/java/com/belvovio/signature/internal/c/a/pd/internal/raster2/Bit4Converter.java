package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.rasterbase.RasterParams;

/**
 * Converter for bitmaps with 4bpp pixel format. Each nibble of the locked data is one pixel; each
 * row starts at a new byte.
 *
 */
@Deprecated
public class Bit4Converter extends AbstractRasterConverter {

	/**
	 * Creates Bit4Converter instance.
	 * 
	 * @param bitmap Destination bitmap.
	 * @param data Parameters of the bitmap, which are also parameters of source data.
	 * @param lock The locked source data area.
	 */
	public Bit4Converter(Bitmap2 bitmap, RasterParams data, BitmapLock lock) {
		super(bitmap, data, lock);
	}

	/**
	 * Write converted data, which is 0...15 representing index in palette, to data buffer of
	 * bitmap.
	 */
	@Override
	protected void convertToBuffer() {
		int[] bytes = unpackNibbles(false);
		// Band 0 receives palette indices 0 to 15 for the locked rectangle.
		getRaster4().setSamples(offsetX, offsetY, width, height, 0, bytes);
	}

	/**
	 * Write converted data, which is 0...15 representing color values, to resulting image.
	 */
	@Override
	protected void convertToImage() {
		int[] pixels = unpackNibbles(true);
		getImage().setRGB(offsetX, offsetY, width, height, pixels, 0, width);
	}

	/**
	 * Read values represented by each nibble of bytes in the locked data area into an array
	 * (each value is stored in an array element). 2 variant of resulting values are possible: color
	 * values, stored as packed ints (e.g. 0xFFFFFFFF), acceptable for images; and their indices in
	 * palette, acceptable for data buffer.
	 * 
	 * @param mapColors 'true' for color values, 'false' for palette indices.
	 * @return Array of 'width * height' values.
	 */
	private int[] unpackNibbles(boolean mapColors) {
		byte[] pixels = getSourceBytes();
		// Shift 4 reads the high nibble as the left pixel of each byte; shift 0 reads the low
		// nibble as the right one.
		int pix = 4, xCoord = 0;
		int[] bytes = new int[width * height];
		int sz = bytes.length;

		for (int i = 0; i < sz; i++) {
			// Example: byte 0x3C yields 3 and then 12.
			int index = (pixels[xCoord] >> pix) & 0xf;
			bytes[i] = mapColors ? nibbleToColor(index) : index;
			// A row end restarts at the high nibble after skipping rowPadding, so an odd width
			// leaves the last low nibble unread. Example: width 3 reads bytes 0 and 1, then
			// continues at byte 2 + rowPadding.
			if ((i + 1) % width == 0) {
				pix = 4;
				xCoord += rowPadding + 1;
			} else if (pix == 0) {
				pix = 4;
				xCoord++;
			} else if (pix == 4) {
				pix = 0;
			}
		}
		return bytes;
	}

	/**
	 * Maps palette index to corresponding color value.
	 * 
	 * @param colorValue Palette index (0...15)
	 * @return Packed color (ARGB)
	 */
	private int nibbleToColor(int colorValue) {
		// Colors come from the shared ColorPalette2.PALETTE_16 table; the & 0xf mask in
		// unpackNibbles keeps the index within 0 to 15.
		return  ColorPalette2.PALETTE_16[colorValue];
	}

}
