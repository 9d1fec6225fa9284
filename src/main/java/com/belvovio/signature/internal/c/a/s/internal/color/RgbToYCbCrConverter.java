/*
 * Precomputes one fixed-point table from three weights for subclasses to use. The weights start at
 * the BT 601 values below and are replaced by the TIFF options' coefficients when present. The
 * table is then built once in the constructor and shared through the protected field.
 */
package com.belvovio.signature.internal.c.a.s.internal.color;

import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.shaded.imaging.core.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.imaging.tiff.TiffCodecBase.PixelBase;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class RgbToYCbCrConverter extends PixelBase {
    // BT 601 constants
    protected double redWeight = 0.299;
    protected double greenWeight = 0.587;
    protected double blueWeight = 0.114;

    /**
     * Seven runs of 256 entries in 16.16 fixed point, indexed 256 × run + byte value. Runs 0–2
     * hold i shifted left by 16, and runs 3–6 hold signed multiples of (i − 128) for the factors
     * a, −b, −c and d.
     */
    protected int[] lookupTable;

    protected RgbToYCbCrConverter(int width, int height, int pixelsCount, Rectangle2 bounds, TiffOptions2 options) {
        // Both bounds and options must be non-null, since each is dereferenced here.
        super(width, height, pixelsCount, bounds.copy());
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
            // Only exactly three coefficients (red, green, blue in that order) are accepted. A
            // null array keeps the defaults, and the table is built either way.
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
        // With the default weights, a ≈ 1.402, b ≈ 0.344, c ≈ 0.714 and d ≈ 1.772. A zero
        // greenWeight makes b and c infinite.
        double a = 2 - 2 * redWeight;
        double b = blueWeight * (2 - 2 * blueWeight) / greenWeight;
        double c = redWeight * (2 - 2 * redWeight) / greenWeight;
        double d = 2 - 2 * blueWeight;

        lookupTable = new int[256 * 7];
        for (int i = 0; i < 256; i++) {
            lookupTable[256 * 0 + i] = (1 << 16) * i;
            lookupTable[256 * 1 + i] = (1 << 16) * i;
            lookupTable[256 * 2 + i] = (1 << 16) * i;

            // Example: i = 0 gives about −1.402 × 65536 × 128 ≈ −11.76 million, and i = 128 gives
            // 0, so the values stay well inside int range.
            lookupTable[256 * 3 + i] = toFixedPoint(a) * (i - 128);
            lookupTable[256 * 4 + i] = -toFixedPoint(b) * (i - 128);
            lookupTable[256 * 5 + i] = -toFixedPoint(c) * (i - 128);
            lookupTable[256 * 6 + i] = toFixedPoint(d) * (i - 128);
        }
    }

    /**
     * Adds one half before the cast to int; 0.299 scales to 19595.264 and becomes 19595.764 before
     * the cast.
     */
    private static int toFixedPoint(double number) {
        return TypeHelper.castToInt(Double.valueOf(number * (1L << 16) + .5), 14);
    }
}
