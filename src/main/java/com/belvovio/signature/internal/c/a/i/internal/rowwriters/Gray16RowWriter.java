/*
 * Encodes each RGB pixel as one 16-bit luma sample, stored low byte first in two bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.rowwriters;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class Gray16RowWriter extends RowWriter {
	public Gray16RowWriter(Stream stream, RasterImage image, DicomOptions dicomOptions) {
		super(stream, image, dicomOptions);
	}

	@Override
	protected int getBytesPerPixel() {
		return 2;
	}

	@Override
	protected void writePixel(int pixelIndex, byte r, byte g, byte b, byte[] rowBuff) {
		int pos = pixelIndex * getBytesPerPixel();
		// Luma from weights 0.299, 0.587 and 0.114 is scaled by 257, so the 0 to 255 range maps
		// onto 0 to 65535; for white, 255 × 1.0 × 257 = 65535 before the added 0.5.
		int gray = TypeHelper
				.castToInt((((r & 0xFF) * 0.299d + (g & 0xFF) * 0.587d + (b & 0xFF) * 0.114d) * 257) + 0.5d);
		// Low byte goes to pos and high byte to pos + 1.
		rowBuff[pos] = (byte) (0xFFFF & gray & 0xFF);
		rowBuff[pos + 1] = (byte) ((0xFFFF & gray) >> 8);
	}
}
