/*
 * Narrows interleaved 16-bit-per-channel RGB pixels to opaque packed ARGB ints with 8 bits per
 * channel. Each channel is built from two bytes in the byte order chosen at construction, scaled
 * from the range 0 to 65535 down to 0 to 255, and capped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class Rgb48ToArgbConverter extends RasterRowWriter {
	private final int stride;
	private final boolean littleEndian;

	public Rgb48ToArgbConverter(int bitsPerPixel, int width, int height, Rectangle2 bounds, int bytesOrder) {
		super(bitsPerPixel, width, height, bounds.Clone());
		// 0x4949 ("II") marks little-endian byte order
		this.littleEndian = bytesOrder == 0x4949;
		// Bytes per pixel; 48 bits gives 6, and 64 bits gives 8, where the last two bytes of each
		// pixel are passed over.
		this.stride = bitsPerPixel / 8;
	}

	@Override
	protected void convertSegment(Object dest, int[] destRowOffset, BitReader reader, int srcOffset, int srcBitsOffset, int length) {
		int[] destPixels = TypeHelper.cast(dest, int[].class);
        boolean swapBytes = this.littleEndian;
        // Scale from the range 0 to 65535 down to 0 to 255, about 0.00389.
        float ratio = 255.0f / 0xFFFF;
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

			// Example: 32768 scales to about 127.502, and adding 0.5 gives about 128.002, which
			// rounds to 128. The top value 65535 gives 255.5, which can round to 256, so the
			// channels are capped below.
			r = TypeHelper.round(r * ratio + 0.5f);
			g = TypeHelper.round(g * ratio + 0.5f);
			b = TypeHelper.round(b * ratio + 0.5f);
            r = r > 255 ? 255 : r;
            g = g > 255 ? 255 : g;
            b = b > 255 ? 255 : b;
			destPixels[destRowOffset[0]++] = (int) (0xFF000000 | (r << 16) | (g << 8) | b);

			srcOffset += stride;
		}
	}
}
