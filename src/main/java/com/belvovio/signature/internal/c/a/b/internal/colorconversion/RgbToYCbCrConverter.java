/*
 * Base class for TIFF pixel packers that turn RGB samples into YCbCr with integer arithmetic. Both
 * constructors settle the luma weights Kr, Kg and Kb, from an explicit array or from the TIFF
 * options' rationals, and fall back to 0.299, 0.587 and 0.114. They then build lookupTable once.
 * The table holds nine 256-entry sections of precomputed products in 16.16 fixed point, placed at
 * the OFFSET_ constants. Y, Cb or Cr for a pixel is the sum of three entries, one from each
 * channel's section.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.b.internal.stripdecode.PixelPacker;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;

public abstract class RgbToYCbCrConverter extends PixelPacker.PixelBuffer {
	public static final double RED_COEFFICIENT = 0.299D;
	public static final double GREEN_COEFFICIENT = 0.587D;
	public static final double BLUE_COEFFICIENT = 0.114D;
	protected static final int FIXED_POINT_SHIFT = 16;
	protected static final int ZERO_OFFSET = 0;
	private static final int SAMPLE_BITS = 8;
	private static final int LEVEL_COUNT = 1 << SAMPLE_BITS;
	protected static final int OFFSET_256 = LEVEL_COUNT;
	protected static final int OFFSET_512 = 2 * LEVEL_COUNT;
	protected static final int OFFSET_768 = 3 * LEVEL_COUNT;
	protected static final int OFFSET_1024 = 4 * LEVEL_COUNT;
	protected static final int OFFSET_1280 = 5 * LEVEL_COUNT;
	protected static final int OFFSET_1536 = 6 * LEVEL_COUNT;
	protected static final int OFFSET_1792 = 7 * LEVEL_COUNT;
	protected static final int OFFSET_2048 = 8 * LEVEL_COUNT;
	private static final int TABLE_SIZE = 9 * LEVEL_COUNT;
	private static final int HALF_LEVEL = LEVEL_COUNT / 2;
	private static final int FIXED_ONE = 1 << FIXED_POINT_SHIFT;
	protected int[] lookupTable;
	protected double redWeight = 0.299D;
	protected double greenWeight = 0.587D;
	protected double blueWeight = 0.114D;

	protected RgbToYCbCrConverter(TiffOptions2 tiffOptions, int width, int height, int rowCount, int bitsPerSample,
			double[] yCbCrCoefficients) {
		super(tiffOptions, width, height, rowCount, bitsPerSample);
		this.setCoefficients(yCbCrCoefficients);
	}

	protected RgbToYCbCrConverter(int width, int height, int rowCount, int bitsPerSample, TiffOptions2 tiffOptions) {
		super(tiffOptions, width, height, rowCount, bitsPerSample);
		double[] yCbCrCoefficients = null;
		Rational[] rationals = tiffOptions.getRgbCoefficients();
		if (rationals != null) {
			yCbCrCoefficients = new double[rationals.length];

			for (int i = 0; i < rationals.length; ++i)
				yCbCrCoefficients[i] = rationals[i].doubleValue();
		}

		this.setCoefficients(yCbCrCoefficients);
	}

	private void setCoefficients(double[] coefficients) {
		if (coefficients != null) {
			// Only a three-element array is accepted. A null array keeps the field defaults, and
			// the table is rebuilt in both cases.
			if (coefficients.length != 3) {
				throw new CodedException(StringHelper.format(
						"Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.",
						new Object[] { coefficients.length }));
			}

			this.redWeight = coefficients[0];
			this.greenWeight = coefficients[1];
			this.blueWeight = coefficients[2];
		}

		this.buildLookupTable();
	}

	// Builds fixed-point (16.16) lookup tables for the RGB to YCbCr conversion.
	private void buildLookupTable() {
		// The chroma factors follow from the weights, since Cb = (B - Y)/(2 - 2Kb) and Cr = (R -
		// Y)/(2 - 2Kr). As a result, cbToBlue and crToRed both come out as 0.5 for any weights.
		double cbToRed = this.redWeight / (2.0D - 2.0D * this.blueWeight);
		double cbToGreen = this.greenWeight / (2.0D - 2.0D * this.blueWeight);
		double cbToBlue = (1.0D - this.blueWeight) / (2.0D - 2.0D * this.blueWeight);
		double crToRed = (1.0D - this.redWeight) / (2.0D - 2.0D * this.redWeight);
		double crToGreen = this.greenWeight / (2.0D - 2.0D * this.redWeight);
		double crToBlue = this.blueWeight / (2.0D - 2.0D * this.redWeight);
		this.lookupTable = new int[TABLE_SIZE];

		for (int i = 0; i < LEVEL_COUNT; ++i) {
			// Sections 0, 256 and 512 hold the Y terms for R, G and B. Sections 1536, 1792 and
			// 2048 hold the Cb terms, and 768, 1024 and 1280 the Cr terms.
			this.lookupTable[i + 0] = scaleCoefficient(this.redWeight) * i;
			this.lookupTable[i + OFFSET_256] = scaleCoefficient(this.greenWeight) * i;
			this.lookupTable[i + OFFSET_512] = scaleCoefficient(this.blueWeight) * i;
			this.lookupTable[i + OFFSET_1536] = -scaleCoefficient(cbToRed) * i;
			this.lookupTable[i + OFFSET_1792] = -scaleCoefficient(cbToGreen) * i;
			// 128 << 16 (8388608) is folded into one section per chroma sum, the blue section for
			// Cb and for Cr, which centres chroma at 128.
			this.lookupTable[i + OFFSET_2048] = scaleCoefficient(cbToBlue) * i + HALF_LEVEL * FIXED_ONE;
			this.lookupTable[i + OFFSET_768] = scaleCoefficient(crToRed) * i;
			this.lookupTable[i + OFFSET_1024] = -scaleCoefficient(crToGreen) * i;
			this.lookupTable[i + OFFSET_1280] = -scaleCoefficient(crToBlue) * i + HALF_LEVEL * FIXED_ONE;
		}

	}

	private static int scaleCoefficient(double value) {
		// Converts a factor to 16.16 fixed point, adding 0.5 before castToInt. For example, 0.299
		// x 65536 = 19595.264, so 19595.764 is passed.
		return TypeHelper.castToInt(value * (double) FIXED_ONE + 0.5D, 14);
	}
}
