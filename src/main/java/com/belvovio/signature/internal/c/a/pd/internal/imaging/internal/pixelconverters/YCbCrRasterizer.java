/*
 * Base for rasterizers that turn YCbCr pixel data into RGB on top of RasterRowWriter. The
 * constructor reads the frame's YCbCr coefficients, converting each rational to a double, and
 * keeps 0.299/0.587/0.114 when the frame has none. It then fills one int lookup table made of
 * seven 256-entry sub-tables in 16.16 fixed point. Subclasses supply convertSegment and can read
 * lookupTable and the coefficient fields, which are protected.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.utilities.StringFormatter;
import com.belvovio.signature.internal.bundled.core.pd.internal.imaging.internal.conversion.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffFrameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;

/**
 * The base class for YCbCr rasterizers.
 */
public abstract class YCbCrRasterizer extends RasterRowWriter
{

    /**
     * Default YCbCr coefficients
     */
    public static final double RED_WEIGHT = 0.299;
    public static final double GREEN_WEIGHT = 0.587;
    public static final double BLUE_WEIGHT = 0.114;
    /**
     * Y
     */
    protected static final int LUMA_OFFSET = 16;
    /**
     * Cb and Cr
     */
    protected static final int CHROMA_BASE = 0;
    private static final int BITS_PER_BYTE = 8;
    /**
     * 256 entries per sub-table, one for each possible byte value.
     */
    private static final int TABLE_LENGTH = (1 << BITS_PER_BYTE);
    /**
     * Sub-table k starts at k * 256, so these offsets are 256, 512, 768, 1024, 1280 and 1536.
     */
    protected static final int SECOND_TABLE_OFFSET = TABLE_LENGTH;
    protected static final int THIRD_TABLE_OFFSET = 2 * SECOND_TABLE_OFFSET;
    protected static final int CR_RED_TABLE_OFFSET = 3 * SECOND_TABLE_OFFSET;
    protected static final int CB_GREEN_TABLE_OFFSET = 4 * SECOND_TABLE_OFFSET;
    protected static final int CR_GREEN_TABLE_OFFSET = 5 * SECOND_TABLE_OFFSET;
    protected static final int CB_BLUE_TABLE_OFFSET = 6 * SECOND_TABLE_OFFSET;

    /**
     * Seven sub-tables of 256 entries, 1792 ints in all.
     */
    private static final int LUT_SIZE = (CB_BLUE_TABLE_OFFSET + SECOND_TABLE_OFFSET);

    /**
     * Chroma bytes are centred here, so each chroma sub-table is zero at index 128.
     */
    private static final int CHROMA_CENTER = 128;
    /**
     * The value 1.0 in 16.16 fixed point.
     */
    private static final int FIXED_POINT_ONE = (1 << 16);

    protected double redCoefficient = RED_WEIGHT;
    protected double greenCoefficient = GREEN_WEIGHT;
    protected double blueCoefficient = BLUE_WEIGHT;
    protected int[] lookupTable;

    /**
     * Initializes a new instance of the YCbCrRasterizer class.
     *
     * @param bpp        Bits per pixel.
     * @param w          The width of frame. Pixel data outside of this area should be ignored.
     * @param h          The height of frame. Pixel data outside of this area should be ignored.
     * @param clip       The image clip.
     * @param frameInfo  The tiff frame.
     */
    protected YCbCrRasterizer(int bpp, int w, int h, Rectangle2 clip, TiffFrameInfo frameInfo)
    {
        super(bpp, w, h, clip.Clone());

        double[] yCbCrCoefficients = null;
        // Null when the frame carries no coefficients, which leaves the defaults in place.
        LongRational[] tmpYCbCrCoefficients = frameInfo.yCbCrCoefficients;

        if (tmpYCbCrCoefficients != null)
        {
            yCbCrCoefficients = new double[tmpYCbCrCoefficients.length];

            for (int i = 0; i < tmpYCbCrCoefficients.length; i++)
            {
                yCbCrCoefficients[i] = tmpYCbCrCoefficients[i].toDouble();
            }
        }

        setCoefficients(yCbCrCoefficients);
    }

    private void setCoefficients(double[] yCbCrCoefficients)
    {
        if (yCbCrCoefficients != null)
        {
            // Exactly three weights, red, green and blue in that order, are accepted; any other
            // length throws CodedException.
            if (yCbCrCoefficients.length != 3)
            {
                throw new CodedException(StringFormatter.format("Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.", new Object[]{yCbCrCoefficients.length}));
            }

            redCoefficient = yCbCrCoefficients[0];
            greenCoefficient = yCbCrCoefficients[1];
            blueCoefficient = yCbCrCoefficients[2];
        }

        // Runs on both paths, so the table always matches the current coefficients.
        buildLookupTables();
    }

    private void buildLookupTables()
    {
        // With the default weights these multipliers come to 1.402, about 0.3441, about 0.7141 and
        // 1.772.
        double crRedMultolper = 2 - 2 * redCoefficient;
        double cbGreenMultolper = blueCoefficient * (2 - 2 * blueCoefficient) / greenCoefficient;
        double crGreenMultolper = redCoefficient * (2 - 2 * redCoefficient) / greenCoefficient;
        double cbBlueMultolper = 2 - 2 * blueCoefficient;

        lookupTable = new int[LUT_SIZE];

        for (int i = 0; i < TABLE_LENGTH; i++)
        {
            // The first three sub-tables map byte i to i * 65536.
            lookupTable[i + CHROMA_BASE] = i * FIXED_POINT_ONE;
            lookupTable[i + SECOND_TABLE_OFFSET] = i * FIXED_POINT_ONE;
            lookupTable[i + THIRD_TABLE_OFFSET] = i * FIXED_POINT_ONE;
            // With the default red weight, each step of Cr away from 128 adds 1.402 * 65536 (about
            // 91882). Index 255 gives about 11.67 million, which fits in an int.
            lookupTable[i + CR_RED_TABLE_OFFSET] = toFixedPoint(crRedMultolper) * (i - CHROMA_CENTER);
            // Negated because Cb and Cr above 128 lower green.
            lookupTable[i + CB_GREEN_TABLE_OFFSET] = -toFixedPoint(cbGreenMultolper) * (i - CHROMA_CENTER);
            lookupTable[i + CR_GREEN_TABLE_OFFSET] = -toFixedPoint(crGreenMultolper) * (i - CHROMA_CENTER);
            lookupTable[i + CB_BLUE_TABLE_OFFSET] = toFixedPoint(cbBlueMultolper) * (i - CHROMA_CENTER);
        }
    }

    /// Changes double value to fixed point integer value with shift = 16;
    private static int toFixedPoint(double value)
    {
        // Adding 0.5 before conversion rounds positive values to the nearest fixed-point step.
        return TypeHelper.toInt((value * FIXED_POINT_ONE) + 0.5);
    }
}
