/*
 * Builds a fixed-point table that turns 8-bit red, green and blue values into the weighted terms
 * of luma and of two colour differences. Each constructor lets the base converter set up first. It
 * then picks luma weights (given explicitly, read from the TIFF options, or the defaults
 * 0.299/0.587/0.114) and builds the table. The table and its nine segment offsets are protected so
 * subclasses can read them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.colorconversion2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

/**
 * Extends {@link StreamWriter2.RasterDataConverter} with fixed-point lookup tables
 * for the conversion of YCbCr pixel data.
 */
public abstract class YCbCrRasterImage extends StreamWriter2.RasterDataConverter {
    public static final double LUMA_RED = 0.299;
    public static final double LUMA_GREEN = 0.587;
    public static final double LUMA_BLUE = 0.114;
    /**
     * Table entries are 16.16 fixed point, a value times 65536, so shifting a summed entry right
     * by 16 gives the integer result.
     */
    protected static final int FIXED_SHIFT = 16;
    protected static final int BASE_OFFSET = 0;
    /**
     * TABLE_SIZE is a compile-time constant, so these offsets are 256, 512 and so on up to 2048,
     * even though it is declared further down.
     */
    protected static final int GREEN_OFFSET = YCbCrRasterImage.TABLE_SIZE;
    protected static final int BLUE_OFFSET = YCbCrRasterImage.TABLE_SIZE * 2;
    protected static final int CR_RED_OFFSET = YCbCrRasterImage.TABLE_SIZE * 3;
    protected static final int CR_GREEN_OFFSET = YCbCrRasterImage.TABLE_SIZE * 4;
    protected static final int CB_RED_OFFSET = YCbCrRasterImage.TABLE_SIZE * 5;
    protected static final int CB_GREEN_OFFSET = YCbCrRasterImage.TABLE_SIZE * 6;
    protected static final int CB_BLUE_OFFSET = YCbCrRasterImage.TABLE_SIZE * 7;
    protected static final int CR_BLUE_OFFSET = YCbCrRasterImage.TABLE_SIZE * 8;

    private final static int BYTE_SHIFT = 8;
    private static final int TABLE_SIZE = 1 << BYTE_SHIFT;
    /**
     * Nine segments of 256 entries, 2304 ints in all.
     */
    private static final int TABLE_LENGTH = TABLE_SIZE * 9;
    /**
     * 128, the midpoint added so the colour-difference terms are centred in 0..255; shifted by 16
     * it is 8388608.
     */
    private static final int HALF_RANGE = TABLE_SIZE >> 1;
    private static final int FIXED_ONE = 1 << FIXED_SHIFT;
    /**
     * Field initializers run once the super constructor returns, so these defaults are in place
     * before setCoefficients decides whether to replace them.
     */
    protected double lumaRedCoeff = LUMA_RED;

    protected double lumaGreenCoeff = LUMA_GREEN;

    protected double lumaBlueCoeff = LUMA_BLUE;

    protected int[] lookupTable;

    protected YCbCrRasterImage(TiffOptions2 options, int width, int height, int bitsFilledPerLine, int bitsPerPixel,
                               double[] yCbCrCoefficients, MemoryManager memoryBlockManager) {
        super(options, width, height, bitsFilledPerLine, bitsPerPixel, memoryBlockManager);

        this.setCoefficients(yCbCrCoefficients);
    }

    protected YCbCrRasterImage(int width, int height, int bitsFilledPerLine, int bitsPerPixel, TiffOptions2 options,
                               MemoryManager memoryBlockManager) {
        super(options, width, height, bitsFilledPerLine, bitsPerPixel, memoryBlockManager);

        double[] yCbCrCoefficients = null;
        // Rational luma coefficients from the options become doubles; when the options carry none,
        // null keeps the defaults.
        LongRational[] lumaCoefficients = options.getLumaCoefficients();
        if (lumaCoefficients != null) {
            yCbCrCoefficients = new double[lumaCoefficients.length];
            for (int i = 0; i < lumaCoefficients.length; i++) {
                yCbCrCoefficients[i] = lumaCoefficients[i].toDouble();
            }
        }

        this.setCoefficients(yCbCrCoefficients);
    }

    private void setCoefficients(double[] coefs) {
        if (coefs != null) {
            // Exactly three weights (red, green, blue) are needed; any other count throws before
            // the fields or the table change.
            if (coefs.length != 3) {
                throw new CodedException(StringFormatter.format("Invalid length of yCbCrCoefficients={0}. The length must be equal to 3.", new Object[]{coefs.length}));
            }

            this.lumaRedCoeff = coefs[0];
            this.lumaGreenCoeff = coefs[1];
            this.lumaBlueCoeff = coefs[2];
        }

        this.buildLookupTable();
    }

    private void buildLookupTable() {
        // d and f are 1 - Kb and 1 - Kr. With the defaults they are 0.886 and 0.701, giving
        // rFactor about 0.1687, gFactor about 0.3313 and bFactor exactly 0.5.
        double d = 1 - this.lumaBlueCoeff;
        double f = 1 - this.lumaRedCoeff;

        double _1Mr = 1 - this.lumaRedCoeff;
        double _1Mb = 1 - this.lumaBlueCoeff;

        double rFactor = this.lumaRedCoeff / (2 * d);
        double gFactor = this.lumaGreenCoeff / (2 * d);
        double bFactor = _1Mb / (2 * d);

        // With the defaults rgFactor is 0.5, ggFactor about 0.4187 and bbFactor about 0.0813.
        double rgFactor = _1Mr / (2 * f);
        double ggFactor = this.lumaGreenCoeff / (2 * f);
        double bbFactor = this.lumaBlueCoeff / (2 * f);

        this.lookupTable = new int[TABLE_LENGTH];

        // The first three segments hold Kr*i, Kg*i and Kb*i for luma. CB_GREEN, CB_BLUE and
        // CR_BLUE hold the red, green and blue terms of Cb, while CR_RED, CR_GREEN and CB_RED hold
        // those of Cr. Only CR_BLUE and CB_RED add the 128 offset, so each colour-difference sum
        // of three entries includes it once.
        for (int i = 0; i < TABLE_SIZE; ++i) {
            this.lookupTable[BASE_OFFSET + i] = toFixedPoint(this.lumaRedCoeff) * i;
            this.lookupTable[GREEN_OFFSET + i] = toFixedPoint(this.lumaGreenCoeff) * i;
            this.lookupTable[BLUE_OFFSET + i] = toFixedPoint(this.lumaBlueCoeff) * i;

            this.lookupTable[CB_GREEN_OFFSET + i] = -toFixedPoint(rFactor) * i;
            this.lookupTable[CB_BLUE_OFFSET + i] = -toFixedPoint(gFactor) * i;
            this.lookupTable[CR_BLUE_OFFSET + i] = (HALF_RANGE << FIXED_SHIFT) + toFixedPoint(bFactor) * i;
            this.lookupTable[CR_RED_OFFSET + i] = toFixedPoint(rgFactor) * i;
            this.lookupTable[CR_GREEN_OFFSET + i] = -toFixedPoint(ggFactor) * i;
            this.lookupTable[CB_RED_OFFSET + i] = -toFixedPoint(bbFactor) * i + (HALF_RANGE << FIXED_SHIFT);
        }
    }

    /**
     * Adding 0.5 before the integer conversion rounds positive values to the nearest 1/65536;
     * 0.299, for instance, becomes 19595.764 before it is converted.
     */
    private static int toFixedPoint(double value) {
        return TypeHelper.toInt32(value * FIXED_ONE + 0.5);
    }
}
