/*
 * Decodes rows of 16-bit-per-channel RGB samples, each stored as a difference from the previous
 * pixel, into 64-bit packed pixels that keep the full 16-bit precision. The running sums in the
 * fields span all segment calls of a row; onRowStart zeroes them, and onSegment adds samples up
 * without output so later pixels of the row still start from the right totals. The byte order of
 * each sample follows the constructor argument.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class DeltaRgb48ToLongConverter extends RasterRowWriter {
	private final int stride;
	private final boolean littleEndian;

	public DeltaRgb48ToLongConverter(int bitsPerPixel, int width, int height, Rectangle2 bounds, int bytesOrder) {
		super(bitsPerPixel, width, height, bounds.Clone());
		// Bytes per pixel; reading uses only the first six bytes and then steps by the whole
		// stride.
		this.stride = bitsPerPixel / 8;
        // 0x4949 ("II") marks little-endian byte order
        this.littleEndian = bytesOrder == 0x4949;
	}

	@Override
	protected void convertSegment(Object dest, int[] destRowOffset, BitReader reader, int srcOffset, int srcBitsOffset, int length) {
		long[] destPixels = TypeHelper.cast(dest, long[].class);
        int r = this.sumRed;
        int g = this.sumGreen;
        int b = this.sumBlue;

        int stride = this.stride;
        boolean swapBytes = this.littleEndian;

        for (int i = 0; i < length; i++) {
			final int valR;
			final int valG;
			final int valB;
            // Little-endian data has the low byte first, so bytes 0x34 then 0x12 form 0x1234;
            // otherwise the first byte is the high one.
            if (swapBytes) {
                valR = (int) ((reader.byteAt(srcOffset + 1) & 0xff) << 8 | reader.byteAt(srcOffset) & 0xff);
                valG = (int) ((reader.byteAt(srcOffset + 3) & 0xff) << 8 | reader.byteAt(srcOffset + 2) & 0xff);
                valB = (int) ((reader.byteAt(srcOffset + 5) & 0xff) << 8 | reader.byteAt(srcOffset + 4) & 0xff);
            } else {
                valR = (int) ((reader.byteAt(srcOffset) & 0xff) << 8 | reader.byteAt(srcOffset + 1) & 0xff);
                valG = (int) ((reader.byteAt(srcOffset + 2) & 0xff) << 8 | reader.byteAt(srcOffset + 3) & 0xff);
                valB = (int) ((reader.byteAt(srcOffset + 4) & 0xff) << 8 | reader.byteAt(srcOffset + 5) & 0xff);
            }
            r += valR;
			// Masking keeps each sum to 16 bits so deltas wrap like unsigned values: 0xFFF0 plus
			// 0x0020 gives 0x0010.
			r &= 0xFFFF;
			g += valG;
			g &= 0xFFFF;
			b += valB;
			b &= 0xFFFF;

			// Each channel takes 16 bits: alpha 0xFFFF in bits 48 to 63, red in 32 to 47, green in
			// 16 to 31 and blue in 0 to 15. The casts to long matter because Java shifts an int by
			// 32 as a shift by 0.
			destPixels[destRowOffset[0]++] = 0xFFFF000000000000L | ((long) r << 32) | ((long) g << 16) | b;

			srcOffset += stride;
        }

		this.sumRed = r;
		this.sumGreen = g;
		this.sumBlue = b;
	}

	@Override
	protected void onSegment(BitReader reader, int srcOffset, int srcBitsOffset, int length) {
		boolean swapBytes = this.littleEndian;
		int r = this.sumRed;
		int g = this.sumGreen;
		int b = this.sumBlue;
		int stride = this.stride;
		for (int i = 0; i < length; i++) {
			final int valR;
			final int valG;
			final int valB;
            if (swapBytes) {
                valR = (int) ((reader.byteAt(srcOffset + 1) & 0xff) << 8 | reader.byteAt(srcOffset) & 0xff);
                valG = (int) ((reader.byteAt(srcOffset + 3) & 0xff) << 8 | reader.byteAt(srcOffset + 2) & 0xff);
                valB = (int) ((reader.byteAt(srcOffset + 5) & 0xff) << 8 | reader.byteAt(srcOffset + 4) & 0xff);
            } else {
                valR = (int) ((reader.byteAt(srcOffset) & 0xff) << 8 | reader.byteAt(srcOffset + 1) & 0xff);
                valG = (int) ((reader.byteAt(srcOffset + 2) & 0xff) << 8 | reader.byteAt(srcOffset + 3) & 0xff);
                valB = (int) ((reader.byteAt(srcOffset + 4) & 0xff) << 8 | reader.byteAt(srcOffset + 5) & 0xff);
            }
            r += valR;
			r &= 0xFFFF;
			g += valG;
			g &= 0xFFFF;
			b += valB;
			b &= 0xFFFF;
			srcOffset += stride;
		}

		this.sumRed = r;
		this.sumGreen = g;
		this.sumBlue = b;
	}

	@Override
	protected void onRowStart() {
		// Zeroing makes the first sample of each row an absolute value rather than a delta.
		this.sumRed = 0;
		this.sumGreen = 0;
		this.sumBlue = 0;
	}

	private int sumRed;
	private int sumGreen;
	private int sumBlue;
}
