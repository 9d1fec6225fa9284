/*
 * Packs each ARGB int into three bytes of red, green and blue, dropping alpha, for the
 * PixelConverter pipeline. It declares its color space as BGR24 and accepts only seekable image
 * data streams.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.StreamHelper;

public class Rgb24PixelConverter extends PixelConverter {
	public Rgb24PixelConverter() {
	}

	@Override
	protected byte[] packPixels(int[] imageBitmap) {
		byte[] rgbDataBytes = new byte[imageBitmap.length * this.getColorSpace().getChannelCount()];

		for (int index = 0; index < imageBitmap.length; ++index) {
			// For example, 0x80123456 gives 0x12, 0x34, 0x56; the alpha byte 0x80 is discarded.
			rgbDataBytes[3 * index] = (byte) (imageBitmap[index] >> 16 & 255);
			rgbDataBytes[3 * index + 1] = (byte) (imageBitmap[index] >> 8 & 255);
			rgbDataBytes[3 * index + 2] = (byte) (imageBitmap[index] & 255);
		}

		return rgbDataBytes;
	}

	@Override
	protected boolean isSupported(AsyncStream imageData) {
		return StreamHelper.isSeekable(imageData);
	}

	@Override
	protected PixelFormat2 getColorSpace() {
		return PixelFormat2.getBgr24();
	}
}
