/*
 * Tests whether a bitmap pixel is darker than a threshold. A non-positive threshold becomes 128,
 * and a location outside the image gives false. Only the low 8 bits of the pixel value are
 * compared, so a pixel of 100 against 128 is true.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;

public class ThresholdUtils
{
	public static boolean isBelowThreshold(com.belvovio.signature.internal.drawing4.IntPoint location, ByteBitmap2 image, int threshold)
	{
		// check values
		threshold = (threshold <= 0) ? 128 : threshold;
		if (location.getX() < 0 || location.getY() < 0 || location.getX() >= image.width || location.getY() >= image.height)
		{
			return false;
		}

		// compare the pixel value from the image with the threshold
		int luminance = image.getPixel(location);
		return (luminance & 0x000000FF) < threshold;
	}
}
