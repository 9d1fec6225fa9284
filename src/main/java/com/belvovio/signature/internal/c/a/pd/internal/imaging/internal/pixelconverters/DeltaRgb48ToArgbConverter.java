/*
 * Decodes rows of 16-bit-per-channel RGB samples, each stored as a difference from the previous
 * pixel, and narrows them to opaque packed ARGB ints with 8 bits per channel. Running sums are
 * kept in fields across the segment calls of a row and are zeroed by onRowStart. onSegment adds up
 * samples without writing, so pixels written later in the row still start from the right totals.
 * The byte order passed to the constructor decides how each pair of bytes forms a sample.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class DeltaRgb48ToArgbConverter extends RasterRowWriter {
	private final int stride;
	private final boolean littleEndian;

	public DeltaRgb48ToArgbConverter(int bitsPerPixel, int width, int height, Rectangle2 bounds, int bytesOrder) {
		super(bitsPerPixel, width, height, bounds.Clone());
		// Bytes per pixel; only the first six are read, so 64 bits per pixel gives 8 and two bytes
		// of each pixel are passed over.
		this.stride = bitsPerPixel / 8;
        // 0x4949 ("II") marks little-endian byte order
        this.littleEndian = bytesOrder == 0x4949;
	}

	@Override
	protected void convertSegment(Object dest, int[] destRowOffset, BitReader reader, int srcOffset, int srcBitsOffset, int length) {
		int[] destPixels = TypeHelper.cast(dest, int[].class);

		int r = this.sumRed;
		int g = this.sumGreen;
		int b = this.sumBlue;

		int stride = this.stride;
        boolean swapBytes = this.littleEndian;
        // Scale from the range 0 to 65535 down to 0 to 255, about 0.00389.
        float ratio = 255.0f / 0xFFFF;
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

			// The added 0.5 biases upward; for the top sum 65535 the value is 255.5, which can
			// round to 256, so each channel is capped just below.
			int rr = TypeHelper.round(r * ratio + 0.5f);
			int gg = TypeHelper.round(g * ratio + 0.5f);
			int bb = TypeHelper.round(b * ratio + 0.5f);
            rr = rr > 255 ? 255 : rr;
            gg = gg > 255 ? 255 : gg;
            bb = bb > 255 ? 255 : bb;
			destPixels[destRowOffset[0]++] = (int) (0xFF000000 | (rr << 16) | (gg << 8) | bb);

			// The offset is not moved while the six bytes are read, so the whole stride is added
			// here.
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
			srcOffset += this.stride;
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
