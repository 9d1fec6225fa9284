/*
 * Tuning values for a rate and quality search: a bits-per-pixel limit and its integer scale,
 * quality bounds, a PSNR ceiling, search passes and prediction iterations. Min quality, max pixel
 * value and PSNR ceiling are final. The others have setters, three of them package-private.
 * getDiscretizedBppMax combines the scale and the limit into one integer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

public class RdOptimizerSettings
{
	// ~ Static fields/initializers
	// ---------------------------------------------

	private static final int MAX_PIXEL_VALUE = 255;

	private static final int MAX_SEARCH_PASSES = 3;

	private static final int DEFAULT_MAX_PREDICTION_ITERATIONS = 12;

	private static final int DEFAULT_PSNR_MAX = 60;

	private static final int DEFAULT_BPP_SCALE = 1000;

	private static final double DEFAULT_BPP_MAX = 1.0;

	private static final int DEFAULT_MAX_Q = 100;

	private static final int MIN_Q = 1;

	private static final boolean DEBUG = false;

	// ~ Instance fields
	// --------------------------------------------------------

	private final int m_maxPixelValue = MAX_PIXEL_VALUE;

	/**
	 * Multiplier that turns the fractional bppMax into an integer in getDiscretizedBppMax.
	 */
	private int m_bppScale = DEFAULT_BPP_SCALE;

	private int m_maxQ = DEFAULT_MAX_Q;

	/**
	 * Final, with no setter; only the maximum quality can change, and no check keeps maxQ at or
	 * above this.
	 */
	private final int m_minQ = MIN_Q;

	/**
	 * Starts from DEBUG, which is false; only the package-private setter can turn it on.
	 */
	private boolean m_skipEncoding = DEBUG;

	private final int m_psnrMax = DEFAULT_PSNR_MAX;

	private int m_maxPredictionIterations = DEFAULT_MAX_PREDICTION_ITERATIONS;

	private double m_bppMax = DEFAULT_BPP_MAX;

	private int m_searchPasses = MAX_SEARCH_PASSES;

	// ~ Constructors
	// -----------------------------------------------------------

	public RdOptimizerSettings()
	{
	}

	// ~ Methods
	// ---------------------------------------------------------------

	public int getBppScale()
	{
		return m_bppScale;
	}

	public void setBppScale(int bppScale)
	{
		m_bppScale = bppScale;
	}

	public double getBppMax()
	{
		return m_bppMax;
	}

	public void setBppMax(double bppMax)
	{
		m_bppMax = bppMax;
	}

	public int getMaxQ()
	{
		return m_maxQ;
	}

	public void setMaxQ(int maxQ)
	{
		m_maxQ = maxQ;
	}

	public int getMinQ()
	{
		return m_minQ;
	}

	public int getMaxPixelValue()
	{
		return m_maxPixelValue;
	}

	public int getPsnrMax()
	{
		return m_psnrMax;
	}

	/**
	 * The product is truncated toward zero. Defaults give 1000 * 1.0 = 1000, and bppMax 0.3337
	 * with scale 1000 gives 333.
	 */
	public int getDiscretizedBppMax()
	{
		return (int) (m_bppScale * m_bppMax);
	}

	public int getSearchPasses()
	{
		return m_searchPasses;
	}

	public void setSearchPasses(int searchPasses)
	{
		m_searchPasses = searchPasses;
	}

	public int getMaxPredictionIterations()
	{
		return m_maxPredictionIterations;
	}

	/**
	 * Package-private, like the skipEncoding accessors below, so code outside this package can
	 * read this value but not set it.
	 */
	void setMaxPredictionIterations(int maxPredictionIterations)
	{
		m_maxPredictionIterations = maxPredictionIterations;
	}

	boolean isSkipEncoding()
	{
		return m_skipEncoding;
	}

	void setSkipEncoding(boolean skipEncoding)
	{
		m_skipEncoding = skipEncoding;
	}

	/**
	 * Factory method to create the settings.
	 *
	 * @return the default settings
	 */
	public static RdOptimizerSettings create()
	{
		// Gives the same defaults as the public constructor.
		return new RdOptimizerSettings();
	}
}
