/*
 * Converts rows of Lab pixels into opaque ARGB ints. Each pixel's lightness byte is rescaled from
 * 0..255 to 0..100 and written back into the row, then labToArgb goes to XYZ with the standard CIE
 * formulas and a D65 reference white, and xyzToArgb applies the sRGB matrix and transfer curve and
 * clamps to 0..255. labToXyz hands its result to xyzToArgb through the xyz field, so the two must
 * run as a pair, as labToArgb does.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class LabPixelConverter extends AbstractScanlineConverter {
    protected final int bytesPerPixel;
    /**
     * Scratch result of labToXyz, replaced on every call and read straight away by labToArgb.
     */
    private double[] xyz;

    public LabPixelConverter(int bpp, int widthB, int scanAlign, Rectangle sampleRect) {
        super(bpp, widthB, scanAlign, sampleRect.Clone());
        this.bytesPerPixel = bpp / 8;
    }

    @Override
    protected void convertRow(Object dst, int[] dstOffset, ByteAccessor rowSrc, int sampleIndex, int samplesPerPixel,
                              int x) {
        int[] dstData = TypeHelper.cast(dst, int[].class);

        for (int i = 0; i < x; ++i) {
            // The lightness sample is rescaled in place from 0..255 to 0..100
            rowSrc.set(sampleIndex, TypeHelper.toByte(0.5D + 100.0D * (rowSrc.get(sampleIndex) & 255) / 255.0D));
            // The rescaled lightness is read back from the row, so after this call the buffer no
            // longer holds the original 0..255 value at that byte.
            int rgb = this.labToArgb(rowSrc.get(sampleIndex), rowSrc.get(sampleIndex + 1), rowSrc.get(sampleIndex + 2));
            dstData[dstOffset[0]++] = rgb;
            sampleIndex += this.bytesPerPixel;
        }
    }

    /**
     * Protected so the delta subclass can convert its reconstructed values; e.g. L = 0 with a = b
     * = 0 ends as opaque black, 0xFF000000.
     */
    protected int labToArgb(double l, double a, double b) {
        this.labToXyz(l, a, b);
        return this.xyzToArgb(this.xyz[0], this.xyz[1], this.xyz[2]);
    }

    private void labToXyz(double l, double a, double b) {
        // Values whose cube is at most 0.008856 use the linear segment instead of the cube; L = 0
        // gives y = 16/116, which that segment maps to exactly 0.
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

        // Scales the normalized values by the reference white.
        this.xyz = new double[]{95.047D * x, 100.0D * y, 108.883D * z};
    }

    private int xyzToArgb(double x, double y, double z) {
        x /= 100.0D;
        y /= 100.0D;
        z /= 100.0D;
        double r = 3.2406D * x + -1.5372D * y + -0.4986D * z;
        double G = -0.9689D * x + 1.8758D * y + 0.0415D * z;
        double b = 0.0557D * x + -0.204D * y + 1.057D * z;
        // sRGB transfer curve: the exponent 0.41666... is 1/2.4, with a linear 12.92 slope at or
        // below 0.0031308.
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
        // Out-of-gamut results are clamped to 0..255 so each channel fits one byte behind the
        // fixed alpha of 255.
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
