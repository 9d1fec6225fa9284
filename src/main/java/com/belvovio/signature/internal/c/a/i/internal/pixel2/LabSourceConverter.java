/*
 * Converts Lab pixels delivered by a SampleSource into opaque ARGB ints. The source reads one
 * pixel per call and advances the position through a one-element array; row starts and skipped
 * spans are forwarded to its reset and skip. Conversion mirrors LabPixelConverter: lightness is
 * rescaled to 0..100, then Lab goes to XYZ through the xyz field and on to sRGB, clamped to
 * 0..255. The rescaled lightness is written into the array returned by the source, not into the
 * row buffer.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.SampleSource;

public class LabSourceConverter extends AbstractScanlineConverter {
    /**
     * Yields at least three bytes per pixel, taken as L, a and b.
     */
    private final SampleSource source;
    /**
     * Holds the last labToXyz result for xyzToArgb to read immediately afterwards.
     */
    private double[] xyz;

    public LabSourceConverter(int bpp, int widthB, int scanAlign, Rectangle sampleRect, SampleSource source) {
        super(bpp, widthB, scanAlign, sampleRect.Clone());
        this.source = source;
    }

    @Override
    protected void convertRow(Object dst, int[] dstOffset, ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel,
                              int x) {
        int[] dstData = TypeHelper.cast(dst, int[].class);

        for (int i = 0; i < x; ++i) {
            int[] p = new int[]{sampleIndex};
            byte[] samples = this.source.read(rowSrc, p);
            // Carries the position the source moved to into the next pixel's read.
            sampleIndex = p[0];
            // Scale the lightness sample from 0..255 to 0..100
            samples[0] = TypeHelper.toByte(0.5D + 100.0D * (samples[0] & 255) / 255.0D);
            // a and b are signed bytes here, so they range from -128 to 127.
            int rgb = this.labToArgb(samples[0], samples[1], samples[2]);
            dstData[dstOffset[0]++] = rgb;
        }
    }

    @Override
    protected void onRowStart() {
        this.source.reset();
    }

    @Override
    protected void skipSamples(ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel, int x) {
        this.source.skip(rowSrc, sampleIndex, samplesPerPixel, x);
    }

    private int labToArgb(double l, double a, double b) {
        this.labToXyz(l, a, b);
        return this.xyzToArgb(this.xyz[0], this.xyz[1], this.xyz[2]);
    }

    private void labToXyz(double l, double a, double b) {
        // Example: L = 100 gives y = 1, whose cube exceeds 0.008856, so Y becomes 100; L = 0 falls
        // to the linear branch and gives Y = 0.
        double y = (l + 16.0D) / 116.0D;
        double x = a / 500.0D + y;
        double z = y - b / 200.0D;
        if (MathUtils.pow(y, 3.0D) > 0.008856D) {
            y = MathUtils.pow(y, 3.0D);
        } else {
            y = (y - 16.0D / 116.0D) / 7.787D;
        }

        if (MathUtils.pow(x, 3.0D) > 0.008856D) {
            x = MathUtils.pow(x, 3.0D);
        } else {
            x = (x - 16.0D / 116.0D) / 7.787D;
        }

        if (MathUtils.pow(z, 3.0D) > 0.008856D) {
            z = MathUtils.pow(z, 3.0D);
        } else {
            z = (z - 16.0D / 116.0D) / 7.787D;
        }

        // Multiplying by 95.047, 100 and 108.883 scales to the D65 reference white.
        this.xyz = new double[]{95.047D * x, 100.0D * y, 108.883D * z};
    }

    private int xyzToArgb(double x, double y, double z) {
        x /= 100.0D;
        y /= 100.0D;
        z /= 100.0D;
        double r = 3.2406D * x + -1.5372D * y + -0.4986D * z;
        double G = -0.9689D * x + 1.8758D * y + 0.0415D * z;
        double b = 0.0557D * x + -0.204D * y + 1.057D * z;
        // The exponent 0.41666... is 1/2.4; values at or below 0.0031308 use the linear 12.92
        // slope instead.
        if (r > 0.0031308D) {
            r = 1.055D * MathUtils.pow(r, 0.4166666666666667D) - 0.055D;
        } else {
            r *= 12.92D;
        }

        if (G > 0.0031308D) {
            G = 1.055D * MathUtils.pow(G, 0.4166666666666667D) - 0.055D;
        } else {
            G *= 12.92D;
        }

        if (b > 0.0031308D) {
            b = 1.055D * MathUtils.pow(b, 0.4166666666666667D) - 0.055D;
        } else {
            b *= 12.92D;
        }

        r *= 255.0D;
        G *= 255.0D;
        b *= 255.0D;
        // Clamps both ends so each channel fits one byte before packing behind a fixed alpha of
        // 255.
        if (r >= 255.0D) {
            r = 255.0D;
        }
        if (G >= 255.0D) {
            G = 255.0D;
        }
        if (b >= 255.0D) {
            b = 255.0D;
        }
        if (r < 0.0D) {
            r = 0.0D;
        }
        if (G < 0.0D) {
            G = 0.0D;
        }
        if (b < 0.0D) {
            b = 0.0D;
        }
        return 255 << 24 | TypeHelper.toInt(r) << 16 | TypeHelper.toInt(G) << 8 | TypeHelper.toInt(b);
    }
}
