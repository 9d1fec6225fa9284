/*
 * Copies interleaved 16-bit-per-channel RGB pixels into 64-bit packed pixels at full precision,
 * with an opaque alpha of 0xFFFF. Each channel is built from two bytes in the byte order chosen at
 * construction, and the offset steps by the whole stride.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class Rgb48ToLongConverter extends RasterRowWriter {
	private final int stride;
	private final boolean littleEndian;

	public Rgb48ToLongConverter(int bitsPerPixel, int width, int height, Rectangle2 bounds, int bytesOrder) {
		super(bitsPerPixel, width, height, bounds.Clone());

		// Bytes per pixel; only the first six are read, so with 64 bits per pixel two bytes of
		// each pixel are passed over.
		this.stride = bitsPerPixel / 8;
        // 0x4949 ("II") marks little-endian byte order
        this.littleEndian = bytesOrder == 0x4949;
	}

	@Override
	protected void convertSegment(Object dest, int[] destRowOffset, BitReader reader, int srcOffset, int srcBitsOffset, int length) {
		long[] destPixels = TypeHelper.cast(dest, long[].class);
		boolean swapBytes = this.littleEndian;

		for (int i = 0; i < length; i++) {
			int r;
			int g;
			int b;
            // Little-endian data has the low byte first, so bytes 0x34 then 0x12 form 0x1234;
            // otherwise the first byte is the high one.
            if (swapBytes) {
                r = (int) ((reader.byteAt(srcOffset + 1) & 0xff) << 8 | reader.byteAt(srcOffset) & 0xff);
                g = (int) ((reader.byteAt(srcOffset + 3) & 0xff) << 8 | reader.byteAt(srcOffset + 2) & 0xff);
                b = (int) ((reader.byteAt(srcOffset + 5) & 0xff) << 8 | reader.byteAt(srcOffset + 4) & 0xff);
            } else {
                r = (int) ((reader.byteAt(srcOffset) & 0xff) << 8 | reader.byteAt(srcOffset + 1) & 0xff);
                g = (int) ((reader.byteAt(srcOffset + 2) & 0xff) << 8 | reader.byteAt(srcOffset + 3) & 0xff);
                b = (int) ((reader.byteAt(srcOffset + 4) & 0xff) << 8 | reader.byteAt(srcOffset + 5) & 0xff);
            }

			// Each channel takes 16 bits: alpha 0xFFFF in bits 48 to 63, red in 32 to 47, green in
			// 16 to 31 and blue in 0 to 15. The casts to long matter because Java shifts an int by
			// 32 as a shift by 0.
			destPixels[destRowOffset[0]++] = 0xFFFF000000000000L | ((long) r << 32) | ((long) g << 16) | (long) b;

			srcOffset += stride;
		}
	}
}
