/*
 * Precomputes one fixed-point table from three weights for a TIFF row writer subclass. The weights
 * start at the BT 601 values below and are replaced by the options' coefficients when present. The
 * constructor builds the table once after the superclass is set up, and subclasses read it through
 * the protected field.
 */
package com.belvovio.signature.internal.c.a.s.internal.color;

import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.codec2.TiffPixelWriter.PixelRowWriter;
import com.belvovio.signature.internal.shaded.imaging.core.ms.System.StringHelper;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class YCbCrToRgbConverter extends PixelRowWriter {
    // BT 601 constants
    protected double redWeight = 0.299;
    protected double greenWeight = 0.587;
    protected double blueWeight = 0.114;

    /**
     * Nine runs of 256 entries in 16.16 fixed point, indexed 256 × run + byte value. Runs 0–2, 3–5
     * and 6–8 hold the red, green and blue terms of three weighted sums, and the 128 offset is
     * folded into the last run of the second and third groups.
     */
    protected int[] lookupTable;

    /**
     * options must be non-null, because its coefficients are read right after the superclass
     * constructor runs.
     */
    protected YCbCrToRgbConverter(int bitsPerSample, int width, int height, int channelsPerPixel, TiffOptions2 options) {
        super(options, bitsPerSample, width, height, channelsPerPixel);
        double[] coefficients = null;
        LongRational[] lr = options.getCoefficients();
        if (lr != null) {
            coefficients = new double[lr.length];
            for (int i = 0; i < lr.length; i++) {
                coefficients[i] = lr[i].getDoubleValue();
            }
        }
        setCoefficients(coefficients);
    }

    private void setCoefficients(double[] yCbCrCoefficients) {
        if (yCbCrCoefficients != null) {
            // A coefficient array of any length other than three is rejected; null keeps the
            // defaults.
            if (yCbCrCoefficients.length != 3) {
                throw new CodedException(StringHelper.format(
                        "Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.",
                        new Object[]{Integer.valueOf(yCbCrCoefficients.length)}));
            }
            redWeight = yCbCrCoefficients[0];
            greenWeight = yCbCrCoefficients[1];
            blueWeight = yCbCrCoefficients[2];
        }

        buildLookupTables();
    }

    private void buildLookupTables() {
        // With the default weights, a ≈ 0.1687, b ≈ 0.3313, c = 0.5, d = 0.5, e ≈ 0.4187 and f ≈
        // 0.0813.
        double a = redWeight / (2 - 2 * blueWeight);
        double b = greenWeight / (2 - 2 * blueWeight);
        double c = (1 - blueWeight) / (2 - 2 * blueWeight);

        double d = (1 - redWeight) / (2 - 2 * redWeight);
        double e = greenWeight / (2 - 2 * redWeight);
        double f = blueWeight / (2 - 2 * redWeight);

        lookupTable = new int[256 * 9];
        for (int i = 0; i < 256; i++) {
            lookupTable[256 * 0 + i] = toFixedPoint(redWeight) * i;
            lookupTable[256 * 1 + i] = toFixedPoint(greenWeight) * i;
            lookupTable[256 * 2 + i] = toFixedPoint(blueWeight) * i;

            lookupTable[256 * 6 + i] = -toFixedPoint(a) * i;
            lookupTable[256 * 7 + i] = -toFixedPoint(b) * i;

            // The offset 128 << 16 is added in only one run of each group, so it enters each sum
            // once. Example: a grey pixel of 100, 100, 100 gives runs 6–8 a total of (−0.1687 −
            // 0.3313 + 0.5) × 100 + 128, about 128 in fixed point.
            lookupTable[256 * 8 + i] = toFixedPoint(c) * i + 128 * 0x10000;

            lookupTable[256 * 3 + i] = toFixedPoint(d) * i;
            lookupTable[256 * 4 + i] = -toFixedPoint(e) * i;

            lookupTable[256 * 5 + i] = -toFixedPoint(f) * i + 128 * 0x10000;
        }
    }

    /**
     * Adds one half before the cast to int; 0.587 scales to 38469.632 and becomes 38470.132 before
     * the cast.
     */
    private static int toFixedPoint(double number) {
        return TypeHelper.castToInt(Double.valueOf(number * (1L << 16) + .5), 14);
    }
}
