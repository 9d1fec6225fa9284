/*
 * Packs each ARGB int into four bytes in alpha, red, green, blue order for the PixelConverter
 * pipeline. It reports CMYK as its color space and accepts only readable image data streams.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.StreamHelper;

public class Argb32PixelConverter extends PixelConverter {
	public Argb32PixelConverter() {
	}

	@Override
	protected byte[] packPixels(int[] imageBitmap) {
		byte[] cmykDataBytes = new byte[imageBitmap.length * this.getColorSpace().getChannelCount()];

		for (int index = 0; index < imageBitmap.length; ++index) {
			// Bytes are taken from the most significant end down, so 0x80FF0000 gives 0x80, 0xFF,
			// 0x00, 0x00.
			cmykDataBytes[4 * index] = (byte) (imageBitmap[index] >> 24 & 255);
			cmykDataBytes[4 * index + 1] = (byte) (imageBitmap[index] >> 16 & 255);
			cmykDataBytes[4 * index + 2] = (byte) (imageBitmap[index] >> 8 & 255);
			cmykDataBytes[4 * index + 3] = (byte) (imageBitmap[index] & 255);
		}

		return cmykDataBytes;
	}

	@Override
	protected boolean isSupported(AsyncStream imageData) {
		return StreamHelper.isReadable(imageData);
	}

	@Override
	protected PixelFormat2 getColorSpace() {
		return PixelFormat2.getCmyk();
	}
}
