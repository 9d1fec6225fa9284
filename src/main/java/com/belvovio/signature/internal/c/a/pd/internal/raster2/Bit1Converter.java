package com.belvovio.signature.internal.c.a.pd.internal.raster2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.rasterbase.RasterParams;

/**
 * Converter for bitmaps with 1bpp pixel format. Each bit of the locked data is one pixel; each
 * row starts at a new byte.
 *
 */
@Deprecated
public class Bit1Converter extends AbstractRasterConverter {
	
	/**
	 * Computed once; bitToColor maps a 0 bit to opaque black and a 1 bit to opaque white.
	 */
	private static final int blackColor = Color3.fromArgb(0xFF, 0x00, 0x00, 0x00).toArgb();
	private static final int whiteColor = Color3.fromArgb(0xFF, 0xFF, 0xFF, 0xFF).toArgb();

	/**
	 * Creates Bit1Converter instance.
	 * 
	 * @param bitmap Destination bitmap.
	 * @param data Parameters of the bitmap, which are also parameters of source data.
	 * @param lock The locked source data area.
	 */
	Bit1Converter(Bitmap2 bitmap, RasterParams data, BitmapLock lock) {
		super(bitmap, data, lock);
	}

	/**
	 * Write converted data, which is 0s and 1s, to data buffer of bitmap.
	 */
	@Override
	protected void convertToBuffer() {
		int[] bytes = unpackBits(false);
		// setSamples fills band 0 of the locked rectangle with one bit value per pixel.
		getRaster4().setSamples(offsetX, offsetY, width, height, 0, bytes);
	}

	/**
	 * Write converted data, which is 0s and 1s, to resulting image. In contrast with 'ToBuffer'
	 * method requires each value to be mapped to either black or white color.
	 */
	@Override
	protected void convertToImage() {
		int[] bits = unpackBits(true);
		// The scan size equals width because unpackBits leaves no gaps between rows.
		getImage().setRGB(offsetX, offsetY, width, height, bits, 0, width);
	}

	/**
	 * Unpack the 1bpp bytes from locked data buffer into an array of 'width * height' integers.
	 * 
	 * @param mapColors Defines whether each value is a single bit (false) or a color (true).
	 */
	private int[] unpackBits(boolean mapColors) {
		int xCoord = 0;
		byte[] bytes = getSourceBytes();
		// Bits are read most significant first, so bit 7 of each byte is the leftmost pixel.
		int pix = 8 - 1;
		int[] initBytes = new int[width * height];
		int sz = initBytes.length;

		for (int i = 0; i < sz; i++) {
			// Example: byte 0xA0 yields 1, 0, 1, 0, 0, 0, 0, 0 for eight consecutive pixels.
			int bit = (bytes[xCoord] >> pix) & 0x1;
			initBytes[i] = mapColors ? bitToColor(bit) : bit;
			pix--;
			// At a row end the reader moves past rowPadding bytes to a fresh byte, dropping the
			// unused low bits. Example: width 10 ends on the second byte, then continues
			// rowPadding + 1 bytes further.
			if ((i + 1) % width == 0) {
				pix = 7;
				xCoord += rowPadding + 1;
			} else if (pix == -1) {
				pix = 7;
				xCoord++;
			}
		}
		return initBytes;
	}

	/**
	 * Maps bit to color.
	 * 
	 * @param bit Source bit.
	 * @return ARGB color.
	 */
	private int bitToColor(int bit) {
		return bit == 0 ? blackColor : whiteColor;
	}
}
