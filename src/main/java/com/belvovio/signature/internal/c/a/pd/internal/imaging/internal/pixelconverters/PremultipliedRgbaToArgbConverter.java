/*
 * Converts 8-bit RGBA pixels with premultiplied alpha, read directly from the BitReader, into
 * packed ARGB ints with straight alpha. The first four bytes of each pixel are taken as red,
 * green, blue and alpha, and the offset then steps by the full stride.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class PremultipliedRgbaToArgbConverter extends RasterRowWriter {
	protected final int stride;

	public PremultipliedRgbaToArgbConverter(int bitsPerPixel, int width, int height, Rectangle2 bounds) {
		super(bitsPerPixel, width, height, bounds.Clone());
		this.stride = bitsPerPixel / 8;
	}

    @Override
    protected void convertSegment(Object dest, final int[] destRowOffset, BitReader reader, int srcOffset, int srcBitsOffset, int length) {
        int[] destPixels = TypeHelper.cast(dest, int[].class);
        for (int i = 0; i < length; i++) {
            byte a = reader.byteAt(srcOffset + 3);
            // A zero alpha yields 0 and avoids dividing by zero; the offset still moves on, since
            // that step sits outside the branch.
            if ((a & 0xff) == 0) {
                destPixels[destRowOffset[0]++] = 0;
            } else {
                // undo the premultiplication by alpha
                double ratio = (double) 0xff / (a & 0xff);
                int r = TypeHelper.round((reader.byteAt(srcOffset) & 0xff) * ratio);
                int g = TypeHelper.round((reader.byteAt(srcOffset + 1) & 0xff) * ratio);
                int b = TypeHelper.round((reader.byteAt(srcOffset + 2) & 0xff) * ratio);
                // A colour value above its alpha overshoots, e.g. alpha 51 with green 60 gives
                // 300, so each channel is capped.
                r = r > 255 ? 255 : r;
                g = g > 255 ? 255 : g;
                b = b > 255 ? 255 : b;
                destPixels[destRowOffset[0]++] = (a & 0xff) << 24 | (r << 16) | (g << 8) | b;
            }
            srcOffset += stride;
        }
    }
}
