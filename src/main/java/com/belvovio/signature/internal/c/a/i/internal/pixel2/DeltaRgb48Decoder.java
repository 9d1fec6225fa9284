/*
 * Undoes horizontal differencing of 16-bit-per-channel RGB and writes opaque 32-bit ARGB. Each
 * pixel's three 16-bit deltas are read in the byte order chosen at construction, added modulo
 * 65536 to running channel sums, and those sums are then scaled down to 8 bits. The sums persist
 * in fields between convertRow and skipSamples, so a row can be handled as consecutive spans, and
 * onRowStart must zero them before each row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Decodes Rgb48 images.
 *
 */
public class DeltaRgb48Decoder extends AbstractScanlineConverter {
    /**
     * Set once from the planarConfig argument and used for every pixel.
     */
    private final boolean littleEndian;
    /**
     * Bytes between pixels, photometric / 8: 48 gives 6, covering the three 2-byte samples.
     */
    private final int pixelStride;
    /**
     * Unscaled running sums; only their low 16 bits are used.
     */
    private int redSum;
    private int greenSum;
    private int blueSum;


    public DeltaRgb48Decoder(int photometric, int width, int buffNormilized,
                             Rectangle intersectionRectangle, int planarConfig) {
        super(photometric, width, buffNormilized, intersectionRectangle.Clone());
        this.pixelStride = photometric / 8;
        // 18761 is 0x4949, the "II" little-endian byte order mark
        this.littleEndian = (planarConfig == 18761);
    }

    @Override
    protected void convertRow(Object outBuffer, int[] destIndex, ByteAccessor srcBuffer, int startSrcByteIndex,
                              int xSample, int xSampleCount) {
        int[] buffer = TypeHelper.cast(outBuffer, int[].class);

        int srcIndex = startSrcByteIndex;

        // Masking keeps the starting values within 0..65535.
        int r = redSum & 0xffff;
        int g = greenSum & 0xffff;
        int b = blueSum & 0xffff;

        int pixelStride = this.pixelStride;

        boolean littleEndian = this.littleEndian;

        float alpha = 0.0038910506F; // 255f/'ffff'16
        // Output alpha is always 255 since only three channels are read.
        int a = ((int) (255));

        for (int p = 0; p < xSampleCount; p++) {
            int valR, valG, valB;
            // Little-endian example: bytes 0x34, 0x12 at srcIndex give 0x1234, while the
            // big-endian branch would read 0x3412.
            if (littleEndian) {
                valR = ((srcBuffer.getByte(srcIndex + 1) & 0xff) << 8) | (srcBuffer.getByte(srcIndex) & 0xff);
                valG = ((srcBuffer.getByte(srcIndex + 3) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 2) & 0xff);
                valB = ((srcBuffer.getByte(srcIndex + 5) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 4) & 0xff);
            } else {
                valR = ((srcBuffer.getByte(srcIndex) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 1) & 0xff);
                valG = ((srcBuffer.getByte(srcIndex + 2) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 3) & 0xff);
                valB = ((srcBuffer.getByte(srcIndex + 4) & 0xff) << 8) | (srcBuffer.getByte(srcIndex + 5) & 0xff);
            }

            // Modular accumulation: a sum of 65000 plus a delta of 1000 wraps to 464.
            r = (r + valR) & 0xffff;
            g = (g + valG) & 0xffff;
            b = (b + valB) & 0xffff;

            // Scales the accumulated value, not the delta, to the 0..255 range with rounding:
            // 32768 times the factor is about 127.5, plus 0.5 gives about 128.0.
            valR = TypeHelper.toInt((r * alpha) + 0.5f);
            valG = TypeHelper.toInt((g * alpha) + 0.5f);
            valB = TypeHelper.toInt((b * alpha) + 0.5f);

            // Clamping keeps each channel inside one byte so it cannot spill into the neighbouring
            // channel's bits.
            if (valR > 0xff) {
                valR = 0xff;
            }
            if (valG > 0xff) {
                valG = 0xff;
            }
            if (valB > 0xff) {
                valB = 0xff;
            }

            buffer[destIndex[0]++] =
                    a << 24 |
                            (valR << 16) |
                            (valG << 8) |
                            valB;

            srcIndex += pixelStride;
        }

        // Stores the unscaled sums so the next span keeps exact 16-bit accumulation.
        redSum = r;
        greenSum = g;
        blueSum = b;
    }

    @Override
    protected void skipSamples(ByteAccessor srcBuffer, int startSrcByteIndex,
                               int xSample, int xSampleCount) {
        // Reads and accumulates the same deltas as convertRow, without scaling or output, so the
        // sums stay correct for later pixels in the row.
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
        // Zeroed so each row's first pixel decodes to its raw 16-bit values.
        redSum = 0;
        greenSum = 0;
        blueSum = 0;

    }
}
