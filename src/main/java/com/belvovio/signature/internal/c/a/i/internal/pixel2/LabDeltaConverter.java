/*
 * Reconstructs Lab pixels stored as differences from the previous pixel and converts them to
 * opaque ARGB through the parent's labToArgb. Lightness is summed unsigned on its raw 0..255 scale
 * and rescaled to 0..100 only for conversion, while a and b are summed as signed bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Lab samples stored as differences from the previous pixel; the running sums are kept across calls
 * and cleared at the start of each row.
 */
public class LabDeltaConverter extends LabPixelConverter {
    private byte channel0;

    private byte channel1;

    private byte channel2;

    public LabDeltaConverter(int bpp, int widthB, int scanAlign, Rectangle sampleRect) {
        super(bpp, widthB, scanAlign, sampleRect.Clone());
    }

    @Override
    protected void convertRow(Object dst, int[] dstOffset, ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel,
                              int x) {
        int[] dstData = TypeHelper.cast(dst, int[].class);

        // L is widened unsigned, while a and b keep the sign of their stored bytes, so they range
        // from -128 to 127.
        int l = this.channel0 & 255;
        int a = this.channel1;
        int b = this.channel2;

        for (int i = 0; i < x; ++i) {
            l = (byte) ((rowSrc.get(sampleIndex) & 255) + l) & 255;
            // The running sum stays on the raw 0..255 scale; only the value passed to the
            // conversion is rescaled, e.g. 255 maps to about 100.
            byte lab = TypeHelper.toByte(0.5D + 100.0D * l / 255.0D);
            // Summed modulo 256 and narrowed to a signed byte, e.g. 120 + 10 = 130 becomes -126.
            a = (byte) ((rowSrc.get(sampleIndex + 1) & 255) + (a & 255));
            b = (byte) ((rowSrc.get(sampleIndex + 2) & 255) + (b & 255));
            int rgb = super.labToArgb(lab, a, b);
            dstData[dstOffset[0]++] = rgb;
            sampleIndex += this.bytesPerPixel;
        }

        this.channel0 = (byte) l;
        this.channel1 = (byte) a;
        this.channel2 = (byte) b;
    }

    @Override
    protected void onRowStart() {
        this.channel0 = 0;
        this.channel1 = 0;
        this.channel2 = 0;
    }

    @Override
    protected void skipSamples(ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel, int x) {
        // Uses the same additions as convertRow but writes nothing; the & 255 widening does not
        // change the byte that is finally stored.
        int a = this.channel0 & 255;
        int b = this.channel1 & 255;
        int c = this.channel2 & 255;

        for (int i = 0; i < x; ++i) {
            a = (byte) ((rowSrc.get(sampleIndex) & 255) + a) & 255;
            b = (byte) ((rowSrc.get(sampleIndex + 1) & 255) + b) & 255;
            c = (byte) ((rowSrc.get(sampleIndex + 2) & 255) + c) & 255;
            sampleIndex += this.bytesPerPixel;
        }

        this.channel0 = (byte) a;
        this.channel1 = (byte) b;
        this.channel2 = (byte) c;
    }
}
