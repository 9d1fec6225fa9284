/*
 * Undoes horizontal byte differencing for three-channel 8-bit pixels: each source byte is added,
 * modulo 256, to the previous pixel's value of the same channel, and the result is packed as
 * opaque ARGB. The running channel values live in fields, so one row can be split into consecutive
 * skipped and converted spans and still decode correctly, as long as onRowStart clears them before
 * the row's first span.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Decodes horizontally differenced Rgb24 images.
 *
 */
public class DeltaRgb24Decoder extends AbstractScanlineConverter {
    /**
     * Bytes from one pixel to the next, the photometric argument divided by 8: 24 gives 3, and 32
     * gives 4 with the fourth byte ignored.
     */
    private final int pixelStride;
    /**
     * Last decoded channel values, carried from one span to the next within a row.
     */
    private byte redPrev;
    private byte greenPrev;
    private byte bluePrev;


    public DeltaRgb24Decoder(int photometric, int width, int buffNormilized,
                             Rectangle intersectionRectangle) {
        super(photometric, width, buffNormilized, intersectionRectangle.Clone());
        this.pixelStride = photometric / 8;
    }

    @Override
    protected void convertRow(Object outBuffer, int[] destIndex, ByteAccessor srcBuffer, int startSrcByteIndex,
                              int xSample, int xSampleCount) {
        int[] buffer = TypeHelper.cast(outBuffer, int[].class);

        int srcIndex = startSrcByteIndex;

        // Alpha is always opaque because only three channels are read.
        int a = 255;
        int r = redPrev & 255;
        int g = greenPrev & 255;
        int b = bluePrev & 255;

        int pixelStride = this.pixelStride;


        for (int p = 0; p < xSampleCount; p++) {
            // Modular add: previous 250 plus delta 10 gives 260 & 0xff = 4; the (byte) cast does
            // not change the result because the mask keeps only the low 8 bits.
            r = ((((byte) r) + (srcBuffer.getByte(srcIndex) & 0xff)) & 0xff);
            g = ((((byte) g) + (srcBuffer.getByte(srcIndex + 1) & 0xff)) & 0xff);
            b = ((((byte) b) + (srcBuffer.getByte(srcIndex + 2) & 0xff)) & 0xff);

            buffer[destIndex[0]++] =
                    a << 24 |
                            (r << 16) |
                            (g << 8) |
                            b;

            srcIndex += pixelStride;
        }

        // Saved so a following span of the same row continues from this span's last pixel.
        redPrev = (byte) r;
        greenPrev = (byte) g;
        bluePrev = (byte) b;
    }

    @Override
    protected void skipSamples(ByteAccessor srcBuffer, int startSrcByteIndex,
                               int xSample, int xSampleCount) {
        // Runs the same accumulation as convertRow without writing output, because every later
        // pixel in the row depends on the skipped ones.
        int srcIndex = startSrcByteIndex;

        int r = redPrev & 255;
        int g = greenPrev & 255;
        int b = bluePrev & 255;

        int pixelStride = this.pixelStride;

        for (int p = 0; p < xSampleCount; p++) {
            r = ((((byte) r) + (srcBuffer.getByte(srcIndex) & 0xff)) & 0xff);
            g = ((((byte) g) + (srcBuffer.getByte(srcIndex + 1) & 0xff)) & 0xff);
            b = ((((byte) b) + (srcBuffer.getByte(srcIndex + 2) & 0xff)) & 0xff);

            srcIndex += pixelStride;
        }

        redPrev = (byte) r;
        greenPrev = (byte) g;
        bluePrev = (byte) b;
    }

    @Override
    protected void onRowStart() {
        // Each row's differences start from zero, so a row's first pixel decodes to its raw bytes.
        redPrev = 0;
        greenPrev = 0;
        bluePrev = 0;

    }
}
