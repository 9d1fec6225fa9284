/*
 * Converts rows of four-byte CMYK pixels into one int per pixel, either packing the bytes
 * unchanged with C in the high byte when a stream was supplied, or converting them to opaque RGB
 * otherwise. Pixels are read bytesPerPixel apart from sampleIndex and written at dstOffset[0],
 * which is advanced so the caller can continue after this span.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class StreamRowBase extends AbstractScanlineConverter {
    /**
     * Stride between pixels, bpp / 8; any bytes after the first four in a pixel are stepped over.
     */
    protected final int bytesPerPixel;
    /**
     * Only compared with null, to pick the output format.
     */
    private MemoryStream stream;

    public StreamRowBase(MemoryStream stream, int bpp, int widthB, int scanAlign, Rectangle sampleRect) {
        super(bpp, widthB, scanAlign, sampleRect.Clone());
        this.bytesPerPixel = bpp / 8;
        this.stream = stream;
    }

    @Override
    protected void convertRow(Object dst, int[] dstOffset, ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel, int x) {
        int[] dstData = TypeHelper.cast(dst, int[].class);
        if (this.stream != null) {
            for (int i = 0; i < x; ++i) {
                int rgb = (rowSrc.get(sampleIndex) & 255) << 24
                        | (rowSrc.get(sampleIndex + 1) & 255) << 16
                        | (rowSrc.get(sampleIndex + 2) & 255) << 8
                        | (rowSrc.get(sampleIndex + 3) & 255);
                dstData[dstOffset[0]++] = rgb;
                sampleIndex += this.bytesPerPixel;
            }
        } else {
            // CMYK converted to opaque RGB
            for (int i = 0; i < x; ++i) {
                int r = rowSrc.get(sampleIndex) & 255;
                int g = rowSrc.get(sampleIndex + 1) & 255;
                int b = rowSrc.get(sampleIndex + 2) & 255;
                int k = rowSrc.get(sampleIndex + 3) & 255;
                // Each channel is (255 - ink) * (255 - K) / 255 with integer division, e.g. C =
                // 100, K = 51 gives 155 * 204 / 255 = 124.
                int rgb = 255 << 24
                        | (255 - r) * (255 - k) / 255 << 16
                        | (255 - g) * (255 - k) / 255 << 8
                        | (255 - b) * (255 - k) / 255;
                dstData[dstOffset[0]++] = rgb;
                sampleIndex += this.bytesPerPixel;
            }
        }
    }
}
