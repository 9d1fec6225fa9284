/*
 * Encodes each RGB pixel as a single 8-bit luma byte with the same 0.299, 0.587 and 0.114 weights.
 */
package com.belvovio.signature.internal.c.a.i.internal.rowwriters;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.DicomOptions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class Gray8RowWriter extends RowWriter {
	public Gray8RowWriter(Stream stream, RasterImage image, DicomOptions dicomOptions) {
		super(stream, image, dicomOptions);
	}

	@Override
	protected int getBytesPerPixel() {
		return 1;
	}

	@Override
	protected void writePixel(int pixelIndex, byte r, byte g, byte b, byte[] rowBuff) {
		// With one byte per pixel the pixel index is the buffer offset; the weights sum to 1.0, so
		// white gives 255.
		rowBuff[pixelIndex] = TypeHelper.castToByte((r & 0xFF) * 0.299d + (g & 0xFF) * 0.587d + (b & 0xFF) * 0.114d);
	}
}
