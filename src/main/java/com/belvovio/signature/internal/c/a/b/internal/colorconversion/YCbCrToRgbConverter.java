/*
 * Base class for TIFF raster converters that turn YCbCr samples into RGB with integer arithmetic.
 * The weights come from an explicit array or from the TIFF options' rationals, and default to
 * 0.299, 0.587 and 0.114. They are turned once into lookupTable, which holds seven 256-entry
 * sections in 16.16 fixed point at the OFFSET_ constants and is exposed to subclasses.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffColorConverter;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.drawing4.Rect2;

public abstract class YCbCrToRgbConverter extends TiffColorConverter.RasterDataConverter {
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
	private static final int TABLE_SIZE = 7 * LEVEL_COUNT;
	private static final int HALF_LEVEL = LEVEL_COUNT / 2;
	private static final int FIXED_ONE = 1 << FIXED_POINT_SHIFT;
	protected double redWeight = 0.299D;
	protected double greenWeight = 0.587D;
	protected double blueWeight = 0.114D;
	protected int[] lookupTable;

	protected YCbCrToRgbConverter(int width, int height, int sampleRate, Rect2 outputRect, double[] yCbCrCoefficients) {
		super(width, height, sampleRate, outputRect.getBounds());
		this.setCoefficients(yCbCrCoefficients);
	}

	protected YCbCrToRgbConverter(int width, int height, int sampleRate, Rect2 outputRect, TiffOptions2 tiffOptions) {
		super(width, height, sampleRate, outputRect.getBounds());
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
			// Only a three-element array is accepted. A null array keeps the defaults, and the
			// table is rebuilt in both cases.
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

	// Builds fixed-point (16.16) lookup tables for the YCbCr to RGB conversion.
	private void buildLookupTable() {
		// These factors invert the forward transform: R = Y + (2 - 2Kr)Cr', B = Y + (2 - 2Kb)Cb',
		// and G = Y - Kb(2 - 2Kb)/Kg Cb' - Kr(2 - 2Kr)/Kg Cr', with Cb' and Cr' centred on zero.
		// With the default weights they are about 1.402, 0.344, 0.714 and 1.772.
		double crFactor = 2.0D - 2.0D * this.redWeight;
		double cbGreenFactor = this.blueWeight * (2.0D - 2.0D * this.blueWeight) / this.greenWeight;
		double crGreenFactor = this.redWeight * (2.0D - 2.0D * this.redWeight) / this.greenWeight;
		double cbFactor = 2.0D - 2.0D * this.blueWeight;
		this.lookupTable = new int[TABLE_SIZE];

		for (int i = 0; i < LEVEL_COUNT; ++i) {
			// Sections 0, 256 and 512 just scale the sample to fixed point (i << 16), one copy
			// each for the Y term of R, G and B.
			this.lookupTable[i + 0] = FIXED_ONE * i;
			this.lookupTable[i + OFFSET_256] = FIXED_ONE * i;
			this.lookupTable[i + OFFSET_512] = FIXED_ONE * i;
			// Chroma entries subtract HALF_LEVEL first, so a sample of 128 contributes 0 and a
			// sample of 0 contributes -128 times the scaled factor. Sections 768 and 1536 feed red
			// and blue; sections 1024 and 1280 feed green.
			this.lookupTable[i + OFFSET_768] = scaleCoefficient(crFactor) * (i - HALF_LEVEL);
			this.lookupTable[i + OFFSET_1024] = -scaleCoefficient(cbGreenFactor) * (i - HALF_LEVEL);
			this.lookupTable[i + OFFSET_1280] = -scaleCoefficient(crGreenFactor) * (i - HALF_LEVEL);
			this.lookupTable[i + OFFSET_1536] = scaleCoefficient(cbFactor) * (i - HALF_LEVEL);
		}

	}

	private static int scaleCoefficient(double value) {
		// Converts a factor to 16.16 fixed point, adding 0.5 before castToInt. For example, 1.402
		// x 65536 is about 91881.5, so about 91882.0 is passed.
		return TypeHelper.castToInt(value * (double) FIXED_ONE + 0.5D, 14);
	}
}
