/*
 * Undoes horizontal differencing of 16-bit RGB samples and keeps the full 16-bit channels, packing
 * each pixel into a 64-bit long with alpha 65535 in the top 16 bits, then red, green and blue.
 * Running channel sums are kept in fields across convertRow and skipSamples calls within a row and
 * are zeroed by onRowStart, so a row can be processed as consecutive spans.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Decodes Rgb48 images.
 *
 */
public class DeltaRgb48LongDecoder extends AbstractScanlineConverter {
    /**
     * Set once from the planarConfig argument.
     */
    private final boolean littleEndian;
    /**
     * Bytes between pixels, photometric / 8: 48 gives 6.
     */
    private final int pixelStride;
    /**
     * Running sums carried between spans of a row; only their low 16 bits are used.
     */
    private int redSum;
    private int greenSum;
    private int blueSum;


    public DeltaRgb48LongDecoder(int photometric, int width, int buffNormilized,
                                 Rectangle intersectionRectangle, int planarConfig) {
        super(photometric, width, buffNormilized, intersectionRectangle.Clone());
        this.pixelStride = photometric / 8;
        // 18761 is 0x4949, the "II" little-endian byte order mark
        this.littleEndian = (planarConfig == 18761);
    }

    @Override
    protected void convertRow(Object outBuffer, int[] destIndex, ByteAccessor srcBuffer, int startSrcByteIndex,
                              int xSample, int xSampleCount) {
        // The output must be a long array; destIndex[0] is the shared write cursor, advanced once
        // per pixel.
        long[] buffer = TypeHelper.cast(outBuffer, long[].class);

        int srcIndex = startSrcByteIndex;

        int r = redSum & 0xffff;
        int g = greenSum & 0xffff;
        int b = blueSum & 0xffff;

        int pixelStride = this.pixelStride;

        boolean littleEndian = this.littleEndian;

        // Full opacity on the 16-bit scale.
        long a = 65535;

        for (int p = 0; p < xSampleCount; p++) {
            int valR, valG, valB;
            if (littleEndian) {
                // Two bytes per channel; the little-endian branch takes the low byte first.
                valR = ((srcBuffer.getByte(srcIndex + 1) & 0xff) << 8) | (srcBuffer.getByte(srcIndex) & 0xff);
                valG = ((srcBuffer.getByte(srcIndex + 3) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 2) & 0xff);
                valB = ((srcBuffer.getByte(srcIndex + 5) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 4) & 0xff);
            } else {
                valR = ((srcBuffer.getByte(srcIndex) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 1) & 0xff);
                valG = ((srcBuffer.getByte(srcIndex + 2) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 3) & 0xff);
                valB = ((srcBuffer.getByte(srcIndex + 4) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 5) & 0xff);
            }

            // Sums wrap modulo 65536, for example 65000 + 1000 becomes 464.
            r = (r + valR) & 0xffff;
            g = (g + valG) & 0xffff;
            b = (b + valB) & 0xffff;

            // Example: r 0x1234, g 0x5678, b 0x9ABC pack to 0xFFFF123456789ABC; the (long) casts
            // matter because Java would treat an int shifted by 32 as a shift of 0.
            buffer[destIndex[0]++] =
                    a << 48 |
                            ((long) r << 32) |
                            ((long) g << 16) |
                            b;

            srcIndex += pixelStride;
        }

        // Saved so a following span of the row continues the accumulation.
        redSum = r;
        greenSum = g;
        blueSum = b;
    }

    @Override
    protected void skipSamples(ByteAccessor srcBuffer, int startSrcByteIndex,
                               int xSample, int xSampleCount) {
        // Accumulates without output, because later pixels in the row depend on the skipped
        // deltas.
        int srcIndex = startSrcByteIndex;

        boolean littleEndian = this.littleEndian;

        int r = redSum & 0xffff;
        int g = greenSum & 0xffff;
        int b = blueSum & 0xffff;

        int pixelStride = this.pixelStride;

        for (int p = 0; p < xSampleCount; p++) {
            int valR, valG, valB;
            if (littleEndian) {
                valR = ((srcBuffer.getByte(srcIndex + 1) & 0xff) << 8) | (srcBuffer.getByte(srcIndex) & 0xff);
                valG = ((srcBuffer.getByte(srcIndex + 3) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 2) & 0xff);
                valB = ((srcBuffer.getByte(srcIndex + 5) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 4) & 0xff);
            } else {
                valR = ((srcBuffer.getByte(srcIndex) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 1) & 0xff);
                valG = ((srcBuffer.getByte(srcIndex + 2) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 3) & 0xff);
                valB = ((srcBuffer.getByte(srcIndex + 4) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 5) & 0xff);
            }

            r = (r + valR) & 0xffff;
            g = (g + valG) & 0xffff;
            b = (b + valB) & 0xffff;

            srcIndex += pixelStride;
        }

        redSum = r;
        greenSum = g;
        blueSum = b;
    }

    @Override
    protected void onRowStart() {
        // Zeroed so each row's first pixel decodes to its raw values.
        redSum = 0;
        greenSum = 0;
        blueSum = 0;

    }
}
