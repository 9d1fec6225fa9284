/*
 * Converts pixels stored as consecutive Y, Cb and Cr bytes into opaque ARGB ints using the base
 * class lookup table, decoding each pixel on its own so no state is kept between rows or calls.
 * Each channel is a sum of table terms shifted back from 16.16 fixed point and clamped to 0..255.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffImageInfo;

public class InterleavedYCbCrDecoder extends YCbCrDecoderBase {
    private final int pixelStride;

    public InterleavedYCbCrDecoder(int bitsPerPixel, int width, int height, Rectangle region, TiffImageInfo tiffImageInfo) {
        super(bitsPerPixel, width, height, region.Clone(), tiffImageInfo);
        // Bytes per pixel; the first three bytes of each pixel are read and any further bytes are
        // stepped over.
        pixelStride = bitsPerPixel / 8;
    }

    @Override
    protected void convertRow(Object colors, int[] colorsOffset, ByteAccessor source, int sourceOffset, int bitOffset, int samples) {
        int[] intColors = TypeHelper.cast(colors, int[].class);
        int sourcePosition = sourceOffset;
        for (int i = 0; i < samples; i++) {
            byte y = source.readByte(sourcePosition);
            byte cb = source.readByte(sourcePosition + 1);
            byte cr = source.readByte(sourcePosition + 2);

            // Example: Y 100 with Cr 128 gives R 100, since the chroma entries are zero at 128.
            int r = (lookupTable[TABLE_OFFSET_3 + (cr & 0xFF)] + lookupTable[ZERO_OFFSET + (y & 0xFF)]) >> FIXED_POINT_SHIFT;
            int g = (lookupTable[TABLE_OFFSET_5 + (cr & 0xFF)] + lookupTable[TABLE_OFFSET_4 + (cb & 0xFF)] + lookupTable[TABLE_OFFSET_1 + (y & 0xFF)]) >> FIXED_POINT_SHIFT;
            int b = (lookupTable[TABLE_OFFSET_6 + (cb & 0xFF)] + lookupTable[TABLE_OFFSET_2 + (y & 0xFF)]) >> FIXED_POINT_SHIFT;

            int R = r < 0 ? 0 : r > 255 ? 255 : r;
            int G = g < 0 ? 0 : g > 255 ? 255 : g;
            int B = b < 0 ? 0 : b > 255 ? 255 : b;

            int color = 0xFF << 24 | R << 16 | G << 8 | B;
            intColors[colorsOffset[0]++] = color;
            sourcePosition += pixelStride;
        }
    }
}
