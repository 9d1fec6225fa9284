/*
 * Reads three 16-bit samples per pixel in the byte order chosen at construction, scales each to
 * 0..255 with rounding and clamping, and writes opaque ARGB ints. Each pixel is handled on its
 * own, so no state carries between pixels or rows.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Decodes Rgb48 images into 32-bit ARGB pixels, scaling each 16-bit sample down to 8 bits.
 *
 */
public class Rgb48ToArgbDecoder extends AbstractScanlineConverter {
    private final int pixelStride;
    // true when the samples are stored in little-endian byte order
    private final boolean littleEndian;


    public Rgb48ToArgbDecoder(int photometric, int width, int buffNormilized, Rectangle intersectionRectangle,
                              int planarConfig) {
        super(photometric, width, buffNormilized, intersectionRectangle.Clone());
        // 18761 is 0x4949, the "II" little-endian byte order mark
        this.littleEndian = (planarConfig == 18761);
        // 48 gives 6, one pixel of three 2-byte samples.
        this.pixelStride = photometric / 8;
    }


    @Override
    protected void convertRow(Object outBuffer, int[] destIndex, ByteAccessor srcBuffer, int startSrcByteIndex,
                              int xSample, int xSampleCount) {
        int[] buffer = TypeHelper.cast(outBuffer, int[].class);

        int srcIndex = startSrcByteIndex;
        boolean littleEndian = this.littleEndian;

        // The factor maps 65535 to about 255 and 0 to 0.
        float alpha = 0.0038910506F; // 255f/'ffff'16
        int a = ((int) (255));

        for (int p = 0; p < xSampleCount; p++) {
            int r, g, b;
            if (littleEndian) {
                // Little-endian takes the low byte first: bytes 0x34, 0x12 give 0x1234.
                r = ((srcBuffer.getByte(srcIndex + 1) & 0xff) << 8) | (srcBuffer.getByte(srcIndex) & 0xff);
                g = ((srcBuffer.getByte(srcIndex + 3) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 2) & 0xff);
                b = ((srcBuffer.getByte(srcIndex + 5) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 4) & 0xff);
            } else {
                r = ((srcBuffer.getByte(srcIndex) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 1) & 0xff);
                g = ((srcBuffer.getByte(srcIndex + 2) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 3) & 0xff);
                b = ((srcBuffer.getByte(srcIndex + 4) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 5) & 0xff);
            }

            // Example: 0x8000 (32768) times the factor is about 127.5, plus 0.5 gives about 128.0.
            r = TypeHelper.toInt((r * alpha) + 0.5f);
            g = TypeHelper.toInt((g * alpha) + 0.5f);
            b = TypeHelper.toInt((b * alpha) + 0.5f);

            // Clamping keeps each channel inside one byte so it cannot spill into the next
            // channel's bits.
            if (r > 0xff) {
                r = 0xff;
            }
            if (g > 0xff) {
                g = 0xff;
            }
            if (b > 0xff) {
                b = 0xff;
            }

            // With a fixed at 255 the top byte is always 0xFF.
            buffer[destIndex[0]++] =
                    a << 24 |
                            (r << 16) |
                            (g << 8) |
                            b;

            srcIndex += pixelStride;
        }
    }
}
