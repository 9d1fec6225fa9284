/*
 * Reconstructs CMYK-plus-alpha pixels whose bytes hold differences from the previous pixel, and
 * writes one packed int per pixel. Each channel keeps a running sum modulo 256 in a field, so
 * convertRow and skipSamples continue where the last call on the same row stopped, and onRowStart
 * zeroes the sums. Decoded values are right only if onRowStart runs before each row and every
 * pixel ahead of a converted span first passes through skipSamples. A non-null stream selects
 * packed CMYK output; otherwise pixels become ARGB as in the parent class.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * CMYK plus alpha samples stored as differences from the previous pixel.
 */
public class AlphaDeltaConverter extends AlphaPixelConverter {
    /**
     * Running sums of the cyan, magenta, yellow, black and alpha deltas, kept as bytes between
     * calls and widened with & 255 when read back.
     */
    private byte channel0;
    private byte channel1;
    private byte channel2;
    private byte channel3;
    private byte channel4;
    /**
     * Only tested for null, to choose between packed CMYK output and ARGB conversion.
     */
    private MemoryStream stream = null;

    public AlphaDeltaConverter(MemoryStream stream, int bpp, int widthB, int scanAlign, Rectangle sampleRect) {
        super(stream, bpp, widthB, scanAlign, sampleRect.Clone());
        this.stream = stream;
    }

    @Override
    protected void convertRow(Object dst, int[] dstOffset, ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel, int x) {
        int[] dstData = TypeHelper.cast(dst, int[].class);
        int c = this.channel0 & 255;
        int m = this.channel1 & 255;
        int y = this.channel2 & 255;
        int k = this.channel3 & 255;
        if (this.stream != null) {
            for (int i = 0; i < x; ++i) {
                // Adds the delta and wraps modulo 256, e.g. a previous value of 250 plus a delta
                // of 10 gives 260 & 255 = 4.
                c = (byte) ((rowSrc.get(sampleIndex) & 255) + c) & 255;
                m = (byte) ((rowSrc.get(sampleIndex + 1) & 255) + m) & 255;
                y = (byte) ((rowSrc.get(sampleIndex + 2) & 255) + y) & 255;
                k = (byte) ((rowSrc.get(sampleIndex + 3) & 255) + k) & 255;
                dstData[dstOffset[0]++] = c << 24 | m << 16 | y << 8 | k;
                sampleIndex += this.bytesPerPixel;
            }
        } else {
            // Alpha is accumulated only in this branch; the packed-CMYK branch above leaves
            // channel4 as it was.
            int a = this.channel4 & 255;
            for (int i = 0; i < x; ++i) {
                c = (byte) ((rowSrc.get(sampleIndex) & 255) + c) & 255;
                m = (byte) ((rowSrc.get(sampleIndex + 1) & 255) + m) & 255;
                y = (byte) ((rowSrc.get(sampleIndex + 2) & 255) + y) & 255;
                k = (byte) ((rowSrc.get(sampleIndex + 3) & 255) + k) & 255;
                a = (byte) ((rowSrc.get(sampleIndex + 4) & 255) + a) & 255;
                if (a == 0) {
                    dstData[dstOffset[0]++] = 0;
                } else {
                    // Zero alpha is caught above, so these divisions never divide by zero; e.g. c
                    // = 0, k = 0, a = 128 gives 65025 / 128 = 508, which is clamped to 255.
                    int r = (255 - c) * (255 - k) / a;
                    int g = (255 - m) * (255 - k) / a;
                    int b = (255 - y) * (255 - k) / a;
                    if (r > 255) {
                        r = 255;
                    }

                    if (g > 255) {
                        g = 255;
                    }

                    if (b > 255) {
                        b = 255;
                    }

                    dstData[dstOffset[0]++] = a << 24
                            | r << 16
                            | g << 8
                            | b;
                }
                sampleIndex += this.bytesPerPixel;
            }
            this.channel4 = (byte) a;
        }
        // Storing the sums lets the next call on the same row continue the differencing from this
        // pixel.
        this.channel0 = (byte) c;
        this.channel1 = (byte) m;
        this.channel2 = (byte) y;
        this.channel3 = (byte) k;
    }

    @Override
    protected void skipSamples(ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel, int x) {
        // Advances all five running sums across x pixels without writing output, so a later
        // convertRow on this row starts from the right values.
        int r = this.channel0 & 255;
        int g = this.channel1 & 255;
        int b = this.channel2 & 255;
        int k = this.channel3 & 255;
        int a = this.channel4 & 255;
        for (int i = 0; i < x; ++i) {
            r = (byte) ((rowSrc.get(sampleIndex) & 255) + r) & 255;
            g = (byte) ((rowSrc.get(sampleIndex + 1) & 255) + g) & 255;
            b = (byte) ((rowSrc.get(sampleIndex + 2) & 255) + b) & 255;
            k = (byte) ((rowSrc.get(sampleIndex + 3) & 255) + k) & 255;
            a = (byte) ((rowSrc.get(sampleIndex + 4) & 255) + a) & 255;
            sampleIndex += this.bytesPerPixel;
        }
        this.channel0 = (byte) r;
        this.channel1 = (byte) g;
        this.channel2 = (byte) b;
        this.channel3 = (byte) k;
        this.channel4 = (byte) a;
    }

    @Override
    protected void onRowStart() {
        // Each row's differencing starts from zero for every channel.
        this.channel0 = 0;
        this.channel1 = 0;
        this.channel2 = 0;
        this.channel3 = 0;
        this.channel4 = 0;
    }
}
