/*
 * Converts rows of five-byte CMYK-plus-alpha pixels into one packed int per pixel. With a stream,
 * the four CMYK bytes are packed unchanged, C in the high byte; without one, each pixel becomes
 * ARGB, its colour channels divided by alpha and clamped to 255. Pixels are read bytesPerPixel
 * apart from sampleIndex, and dstOffset[0] is advanced so the caller can continue after the
 * written span.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class AlphaPixelConverter extends AbstractScanlineConverter {
    /**
     * Pixel stride in bytes, bpp / 8, e.g. 40 bits give 5; the delta subclass also steps through
     * rows with it.
     */
    protected final int bytesPerPixel;
    /**
     * Only its nullness is used, to pick the output format.
     */
    private final MemoryStream stream;

    public AlphaPixelConverter(MemoryStream stream, int bpp, int widthB, int scanAlign, Rectangle sampleRect) {
        super(bpp, widthB, scanAlign, sampleRect);
        this.bytesPerPixel = bpp / 8;
        this.stream = stream;
    }

    @Override
    protected void convertRow(Object dst, int[] dstOffset, ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel, int x) {
        int[] dstData = TypeHelper.cast(dst, int[].class);
        if (this.stream != null) {
            // Raw CMYK packed into one int per pixel
            for (int i = 0; i < x; ++i) {
                // A zero alpha byte yields the value 255 instead of the packed CMYK bytes.
                if ((rowSrc.get(sampleIndex + 4) & 255) == 0) {
                    dstData[dstOffset[0]++] = 255;
                } else {
                    int rgb = (rowSrc.get(sampleIndex) & 255) << 24
                            | (rowSrc.get(sampleIndex + 1) & 255) << 16
                            | (rowSrc.get(sampleIndex + 2) & 255) << 8
                            | (rowSrc.get(sampleIndex + 3) & 255);
                    dstData[dstOffset[0]++] = rgb;
                }
                sampleIndex += this.bytesPerPixel;
            }
        } else {
            // CMYK plus alpha converted to ARGB
            for (int i = 0; i < x; ++i) {
                int alpha = rowSrc.get(sampleIndex + 4) & 255;
                if (alpha == 0) {
                    // Fully transparent pixels are written as 0, which also keeps the divisions
                    // below from dividing by zero.
                    dstData[dstOffset[0]++] = 0;
                } else {
                    int r = rowSrc.get(sampleIndex) & 255;
                    int g = rowSrc.get(sampleIndex + 1) & 255;
                    int b = rowSrc.get(sampleIndex + 2) & 255;
                    int k = rowSrc.get(sampleIndex + 3) & 255;
                    // Each channel is the inverted ink times inverted K, divided by alpha; e.g. r
                    // = 128, k = 0, alpha = 255 gives 127 * 255 / 255 = 127.
                    r = (255 - r) * (255 - k) / alpha;
                    g = (255 - g) * (255 - k) / alpha;
                    b = (255 - b) * (255 - k) / alpha;
                    if (r > 255) {
                        r = 255;
                    }

                    if (g > 255) {
                        g = 255;
                    }

                    if (b > 255) {
                        b = 255;
                    }

                    dstData[dstOffset[0]++] = alpha << 24
                            | r << 16
                            | g << 8
                            | b;
                }
                sampleIndex += this.bytesPerPixel;
            }
        }
    }
}
