/*
 * Reads three 16-bit samples per pixel in the byte order chosen at construction and stores them
 * unscaled in 64-bit longs laid out as alpha, red, green and blue, 16 bits each. Alpha is always
 * 65535, and nothing carries between pixels or rows.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Decodes Rgb48 images.
 *
 */
public class Rgb48ToLongDecoder extends AbstractScanlineConverter {
    /**
     * Set once from the planarConfig argument.
     */
    private final boolean littleEndian;
    /**
     * photometric / 8, e.g. 48 gives 6.
     */
    private final int pixelStride;


    public Rgb48ToLongDecoder(int photometric, int width, int buffNormilized, Rectangle intersectionRectangle,
                              int planarConfig) {
        super(photometric, width, buffNormilized, intersectionRectangle.Clone());
        this.pixelStride = photometric / 8;
        // 18761 is 0x4949, the "II" little-endian byte order mark
        this.littleEndian = (planarConfig == 18761);
    }

    @Override
    protected void convertRow(Object outBuffer, int[] destIndex, ByteAccessor srcBuffer, int startSrcByteIndex,
                              int xSample, int xSampleCount) {
        // The output must be a long array; destIndex[0] is the shared write cursor.
        long[] buffer = TypeHelper.cast(outBuffer, long[].class);

        int srcIndex = startSrcByteIndex;

        long a = 65535;

        for (int p = 0; p < xSampleCount; p++) {
            int r, g, b;
            if (littleEndian) {
                // Two bytes per channel; the little-endian branch takes the low byte first.
                r = ((srcBuffer.getByte(srcIndex + 1) & 0xff) << 8) | (srcBuffer.getByte(srcIndex) & 0xff);
                g = ((srcBuffer.getByte(srcIndex + 3) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 2) & 0xff);
                b = ((srcBuffer.getByte(srcIndex + 5) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 4) & 0xff);
            } else {
                r = ((srcBuffer.getByte(srcIndex) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 1) & 0xff);
                g = ((srcBuffer.getByte(srcIndex + 2) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 3) & 0xff);
                b = ((srcBuffer.getByte(srcIndex + 4) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 5) & 0xff);
            }

            // The (long) casts are needed because an int shifted by 32 would be shifted by 0; for
            // example r 0x1234, g 0x5678, b 0x9ABC give 0xFFFF123456789ABC.
            buffer[destIndex[0]++] =
                    a << 48 |
                            ((long) r << 32) |
                            ((long) g << 16) |
                            b;

            srcIndex += pixelStride;
        }
    }
}
