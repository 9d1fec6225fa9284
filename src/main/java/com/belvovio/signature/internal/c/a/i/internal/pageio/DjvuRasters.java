package com.belvovio.signature.internal.c.a.i.internal.pageio;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.DjvuImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuPage;
import com.belvovio.signature.internal.c.a.i.fileformats.djvu.DjvuRaster;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;

/**
 * Helper class for operations with rasters
 */
public final class DjvuRasters {

	/**
	 * Returns stride aligned to 32 bits.
	 * @param width Raster's width
	 * @param byteCount Number of bytes in raster cell
	 * @return Stride for the given image.
	 */
	public static int alignStride(int width, int byteCount) {
		// Rounds the row size up to a multiple of 4 bytes. For example, width 5 at 3 bytes gives
		// 15, which rounds up to 16.
		return ((width * byteCount + 3) / 4) * 4;
	}

	/**
	 * Creates the definite raster in the specified page.
	 * @param page
	 *            The instance of the page, which contains pixel channel.
	 * @param width
	 *            Width
	 * @param height
	 *            Height
	 * @return DjvuRaster of the specified size.
	 */
	public static DjvuRaster createRaster(DjvuPage page, int width, int height) {
		// Default fill is opaque black from ArgbColorHelper.
		return createRaster(page, width, height, ArgbColorHelper.getBlack());
	}

	/**
	 * Creates the definite raster in the specified page.
	 * @param page
	 *            The instance of the page, which contains pixel channel.
	 * @param width
	 *            Width
	 * @param height
	 *            Height
	 * @param argb
	 *            Color in ARGB32
	 * @return DjvuRaster of the specified size.
	 */
	public static DjvuRaster createRaster(DjvuPage page, int width, int height, int argb) {
		DjvuFillPixelLoader loader = new DjvuFillPixelLoader(page, argb);
		return new DjvuRaster(width, height, loader);
	}

	/**
	 * Try Parses string to integer value.
	 * @param value String value to parse to integer
	 * @param result The result of parse string.
	 * @return True if we can parse string to result. False otherwise.
	 */
	public static boolean tryParseInt(String value, int[] result) {
		try {
			result[0] = IntParser.parse(value);
			return true;
		} catch (RuntimeException ignored) {
			// On failure result[0] is reset to 0, so callers never see a stale value. Only
			// RuntimeException is caught.
			result[0] = 0;
			return false;
		}
	}

	/**
	 * Check stride array length.
	 * @param length Array length
	 * @param stride Stride
	 */
	static void checkStrideAlignment(int length, int stride) {
		// A stride of 0 makes % throw ArithmeticException before this check can report anything.
		if (length % stride != 0) {
			throw new DjvuImageException("Array length modulo to stride width must be 0");
		}
	}

	private DjvuRasters() {
	}
}
