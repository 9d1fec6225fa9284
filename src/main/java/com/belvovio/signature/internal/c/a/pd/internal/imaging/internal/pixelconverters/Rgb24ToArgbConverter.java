/*
 * Converts interleaved 8-bit RGB or RGBA pixels into packed ARGB ints by reordering their bytes
 * and stepping by the stride taken from the bits per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class Rgb24ToArgbConverter extends RasterRowWriter {
    protected final int stride;

    public Rgb24ToArgbConverter(int bitsPerPixel, int width, int height, Rectangle2 bounds) {
        super(bitsPerPixel, width, height, bounds.Clone());
        this.stride = bitsPerPixel / 8;
    }

    @Override
    protected void convertSegment(Object dest, final int[] destRowOffset, BitReader reader, int srcOffset, int srcBitsOffset, int length) {
        int[] destPixels = TypeHelper.cast(dest, int[].class);
        int tempVal;
        for (int i = 0; i < length; i++) {
            // With a stride above 3 the fourth byte is used as alpha, so 32-bit data keeps its
            // transparency, while 24-bit pixels get an opaque 0xff; bytes 10, 20, 30 with stride 3
            // give 0xFF0A141E.
            tempVal = (this.stride > 3 ? reader.byteAt(srcOffset + 3) & 0xff : 0xff) << 24 | (reader.byteAt(srcOffset) & 0xff) << 16 | (reader.byteAt(srcOffset + 1) & 0xff) << 8 | (reader.byteAt(srcOffset + 2) & 0xff);
            destPixels[destRowOffset[0]++] = tempVal;
            srcOffset += this.stride;
        }
    }

}
