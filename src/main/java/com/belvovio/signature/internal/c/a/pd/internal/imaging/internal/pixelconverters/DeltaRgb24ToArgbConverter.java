/*
 * Decodes rows of 8-bit RGB samples, each stored as a difference from the previous pixel, into
 * opaque packed ARGB ints. The running red, green and blue values live in fields so they carry
 * across the segment calls that make up one row, and onRowStart zeroes them so the first sample of
 * each row counts as an absolute value. onSegment advances the same values without writing output,
 * so later pixels of the row start from the right totals.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class DeltaRgb24ToArgbConverter extends RasterRowWriter {
	private final int stride;

	public DeltaRgb24ToArgbConverter(int bitsPerPixel, int width, int height, Rectangle2 bounds) {
		super(bitsPerPixel, width, height, bounds.Clone());
		this.stride = bitsPerPixel / 8;
	}

	@Override
	protected void convertSegment(Object dest, int[] destRowOffset, BitReader reader, int srcOffset, int srcBitsOffset, int length) {
		int[] destPixels = TypeHelper.cast(dest, int[].class);

		// As a byte 0xff is -1, and shifting it left by 24 sign-extends to 0xFF000000, the opaque
		// alpha bits.
		byte a = (byte) 0xff;
		byte r = this.prevRed;
		byte g = this.prevGreen;
		byte b = this.prevBlue;

		int stride = this.stride;

		for (int i = 0; i < length; i++) {
			// each sample is the difference to the previous pixel of the row
			r += (byte) (reader.byteAt(srcOffset++) & 0xff);
			g += (byte) (reader.byteAt(srcOffset++) & 0xff);
			b += (byte) (reader.byteAt(srcOffset++) & 0xff);

			destPixels[destRowOffset[0]++] = (int) ((a << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff));

			// Three bytes were already consumed by the increments above, so only the rest of a
			// wider pixel is passed over; with stride 4 one byte is skipped.
			srcOffset += stride - 3;
		}

		this.prevRed = r;
		this.prevGreen = g;
		this.prevBlue = b;
	}

	@Override
	protected void onSegment(BitReader reader, int srcOffset, int srcBitsOffset, int length) {
		byte r = this.prevRed;
		byte g = this.prevGreen;
		byte b = this.prevBlue;

		for (int i = 0; i < length; i++) {
			r += (byte) (reader.byteAt(srcOffset++) & 0xff);
			g += (byte) (reader.byteAt(srcOffset++) & 0xff);
			b += (byte) (reader.byteAt(srcOffset++) & 0xff);

			srcOffset += this.stride - 3;
		}

		this.prevRed = r;
		this.prevGreen = g;
		this.prevBlue = b;
	}

	@Override
	protected void onRowStart() {
		this.prevRed = 0;
		this.prevGreen = 0;
		this.prevBlue = 0;
	}

	private byte prevRed;
	private byte prevGreen;
	private byte prevBlue;
}
