/*
 * Repacks 8-bit RGBA pixels from the source buffer into ARGB ints, stepping by pixelStride bytes
 * per pixel; nothing carries between pixels or rows.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Decodes Rgb32 images.
 *
 */
public class Rgb32ToIntDecoder extends AbstractScanlineConverter {
    /**
     * photometric / 8, e.g. 32 gives 4; protected so subclasses can read it.
     */
    protected final int pixelStride;


    public Rgb32ToIntDecoder(int photometric, int width, int buffNormilized,
                             Rectangle intersectionRectangle) {
        super(photometric, width, buffNormilized, intersectionRectangle.Clone());
        this.pixelStride = photometric / 8;
    }

    @Override
    protected void convertRow(Object outBuffer, int[] destIndex, ByteAccessor srcBuffer, int startSrcByteIndex,
                              int xSample, int xSampleCount) {
        int[] buffer = TypeHelper.cast(outBuffer, int[].class);

        int srcIndex = startSrcByteIndex;

        for (int p = 0; p < xSampleCount; p++) {
            // Example: source bytes 0x10, 0x20, 0x30, 0xFF give 0xFF102030.
            int argb = (srcBuffer.getByte(srcIndex + 3) & 0xff) << 24 | // alpha
                    (srcBuffer.getByte(srcIndex) & 0xff) << 16 | // red
                    (srcBuffer.getByte(srcIndex + 1) & 0xff) << 8 | // green
                    (srcBuffer.getByte(srcIndex + 2) & 0xff); // blue

            // destIndex[0] is the shared write cursor and is left pointing just past this span.
            buffer[destIndex[0]++] = argb;
            srcIndex += pixelStride;
        }
    }
}
