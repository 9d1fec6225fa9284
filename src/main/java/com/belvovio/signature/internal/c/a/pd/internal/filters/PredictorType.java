/*
 * Predictor kinds as integer constants, registered with display names in the same way as
 * FilterName.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters;

/**
 * Represents predictor or algorithm type.
 */
public final class PredictorType extends com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase
{
	public final static int NO_PREDICTION = 1;
	public final static int TIFF_PREDICTOR2 = 2;
	/**
	 * The PNG values from 10 to 15 must stay consecutive: PredictorEncoder's best-predictor search
	 * steps from PNG_NONE up to PNG_OPTIMUM, and LzwFilter writes these numbers directly as the
	 * /Predictor entry.
	 */
	public final static int PNG_NONE = 10;
	public final static int PNG_SUB = 11;
	public final static int PNG_UP = 12;
	public final static int PNG_AVERAGE = 13;
	public final static int PNG_PAETH = 14;
	public final static int PNG_OPTIMUM = 15;
	
	/**
	 * New instances of this enumeration type can't be created.
	 */
	private PredictorType()
	{
	}
	
	static
	{
		register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(PredictorType.class, Integer.class) 
		{
			{
				addValue("NoPrediction", 1L);
				addValue("TiffPredictor2", 2L);
				addValue("PngNone", 10L);
				addValue("PngSub", 11L);
				addValue("PngUp", 12L);
				addValue("PngAverage", 13L);
				addValue("PngPaeth", 14L);
				addValue("PngOptimum", 15L);
			}
		});
	}

}
