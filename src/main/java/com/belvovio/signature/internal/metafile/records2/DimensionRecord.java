/*
 * Stores a width and a height as ints through two setters that are independent of each other and
 * accept any value, including negative ones.
 */
package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents the dimensions (width & height).
 */
public class DimensionRecord extends ValueRecordBase
{
	/**
	 * Width.
	 */
	private int width;
	/**
	 * Height.
	 */
	private int height;

    
	public void setWidth(int width)
	{
		this.width = width;
	}
	
	public void setHeight(int height)
	{
		this.height = height;
	}
}
