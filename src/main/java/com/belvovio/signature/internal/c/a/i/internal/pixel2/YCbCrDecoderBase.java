/*
 * Sets up the YCbCr-to-RGB conversion that the decoders share. It takes the three luma weights
 * from the TIFF's YCbCr coefficients, or keeps the 0.299, 0.587 and 0.114 defaults when none are
 * given, and precomputes a 16.16 fixed-point lookup table of seven 256-entry sections. Subclasses
 * add the sections for one pixel's Y, Cb and Cr bytes, shift right by FIXED_POINT_SHIFT and clamp.
 * The table is built only in the constructor, so later changes to the coefficient fields do not
 * reach it.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.TiffImageException;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffRational;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.tiffconvert.TiffImageInfo;

public abstract class YCbCrDecoderBase extends AbstractScanlineConverter {
    public static final double standardRedWeight = 0.299;
    public static final double standardGreenWeight = 0.587;
    public static final double standardBlueWeight = 0.114;
    protected static final int FIXED_POINT_SHIFT = 16;
    protected static final int ZERO_OFFSET = 0;
    private static final int BITS_PER_BYTE = 8;
    private static final int BYTE_RANGE = 256;
    protected static final int TABLE_OFFSET_1 = BYTE_RANGE;
    protected static final int TABLE_OFFSET_2 = 2 * BYTE_RANGE;
    protected static final int TABLE_OFFSET_3 = 3 * BYTE_RANGE;
    protected static final int TABLE_OFFSET_4 = 4 * BYTE_RANGE;
    protected static final int TABLE_OFFSET_5 = 5 * BYTE_RANGE;
    protected static final int TABLE_OFFSET_6 = 6 * BYTE_RANGE;
    private static final int TABLE_SIZE = 7 * BYTE_RANGE;
    /**
     * Chroma bytes are stored offset by 128, so chroma table entries are zero at 128 and signed
     * around it.
     */
    private static final int CHROMA_CENTER = 128;
    private static final int FIXED_POINT_ONE = 1 << FIXED_POINT_SHIFT;
    protected double redCoefficient = standardRedWeight;
    protected double greenCoefficient = standardGreenWeight;
    protected double blueCoefficient = standardBlueWeight;
    protected int[] lookupTable;

    protected YCbCrDecoderBase(int bitsPerPixel, int width, int height, Rectangle region, TiffImageInfo tiffImageInfo) {
        super(bitsPerPixel, width, height, region.Clone());
        double[] coefficients = null;
        TiffRational[] yCbCrCoefficients = tiffImageInfo.yCbCrCoefficients;
        // A missing coefficient array keeps the default weights.
        if (yCbCrCoefficients != null) {
            coefficients = new double[yCbCrCoefficients.length];
            for (int i = 0; i < yCbCrCoefficients.length; i++) {
                coefficients[i] = yCbCrCoefficients[i].getValueD();
            }
        }
        setCoefficients(coefficients);
    }

    private static int toFixedPoint(double value) {
        return TypeHelper.toInt(value * FIXED_POINT_ONE + 0.5);
    }

    private void setCoefficients(double[] coeff) {
        if (coeff != null) {
            // Exactly three values are required; any other count throws TiffImageException.
            if (coeff.length != 3) {
                throw new TiffImageException(StringFormatter.format("Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.", new Object[]{coeff.length}));
            }

            this.redCoefficient = coeff[0];
            this.greenCoefficient = coeff[1];
            this.blueCoefficient = coeff[2];
        }
        buildTables();
    }

    // Table layout in 16.16 fixed point: Y terms at 0/256/512, then Cr->R, Cb->G, Cr->G and Cb->B.
    private void buildTables() {
        // With the default weights these factors are 1.402, about 0.344, about 0.714 and 1.772,
        // which gives R = Y + 1.402(Cr-128), G = Y - 0.344(Cb-128) - 0.714(Cr-128) and B = Y +
        // 1.772(Cb-128).
        double rToR = 2 - 2 * this.redCoefficient;
        double gToG = this.blueCoefficient * (2 - 2 * this.blueCoefficient) / this.greenCoefficient;
        double rToG = this.redCoefficient * (2 - 2 * this.redCoefficient) / this.greenCoefficient;
        double bToB = 2 - 2 * this.blueCoefficient;
        this.lookupTable = new int[TABLE_SIZE];

        for (int i = 0; i < BYTE_RANGE; i++) {
            // The three Y sections are identical, Y times 65536, so every channel adds an unscaled
            // Y term.
            lookupTable[ZERO_OFFSET + i] = FIXED_POINT_ONE * i;
            lookupTable[TABLE_OFFSET_1 + i] = FIXED_POINT_ONE * i;
            lookupTable[TABLE_OFFSET_2 + i] = FIXED_POINT_ONE * i;
            lookupTable[TABLE_OFFSET_3 + i] = toFixedPoint(rToR) * (i - CHROMA_CENTER);
            // The green sections are negated so that all sections combine by addition. Example:
            // with the defaults, Cb 255 adds about -0.344 * 127, near -44, to G.
            lookupTable[TABLE_OFFSET_4 + i] = -1 * (toFixedPoint(gToG) * (i - CHROMA_CENTER));
            lookupTable[TABLE_OFFSET_5 + i] = -1 * (toFixedPoint(rToG) * (i - CHROMA_CENTER));
            lookupTable[TABLE_OFFSET_6 + i] = toFixedPoint(bToB) * (i - CHROMA_CENTER);
        }
    }
}
