package com.belvovio.signature.internal.c.a.b.internal.segmentation;

/**
 * Contains pixels information.
 */
class Run2
{

	/**
	 *  Start position of the run&apos;s pixels on the line
	 */
	private int start;
	/**
	 *  Run length in pixels
	 */
	private int length;
	/**
	 *  Pixels label
	 */
	private int label;
	/**
	 *  Weight of the run
	 */
	private double weight;

	/**
	 * Start position of the run&apos;s pixels on the line
	 */
	public int getStart()
	{
		// Setters accept any value. RegionSplitter keys runs by start, length, start plus length
		// and start minus length, so a change to either field moves the run between buckets.
		return this.start;
	}
	public void setStart( int value)
	{
		this.start = value;
	}

	/**
	 * Run length in pixels
	 */
	public int getLength()
	{
		return this.length;
	}
	public void setLength( int value)
	{
		this.length = value;
	}

	/**
	 * Pixels label
	 */
	public int getLabel()
	{
		return this.label;
	}
	public void setLabel( int value)
	{
		this.label = value;
	}

	/**
	 * Weight of the run
	 */
	public double getWeight()
	{
		return this.weight;
	}
	public void setWeight( double value)
	{
		this.weight = value;
	}
}
