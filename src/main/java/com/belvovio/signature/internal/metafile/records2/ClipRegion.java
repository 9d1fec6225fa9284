package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

// Represents the notion of clipping region for the vector graphics.
public class ClipRegion extends ValueRecordBase
{
	/**
	 * The points count.
	 */
	private int count;
	/**
	 * Count is set separately and is not checked against the points array, which is held by
	 * reference.
	 */
	private ColorModel3[] points;
	
	public ClipRegion()
	{
	}
	
    /**
     * Gets the points count.
     * @return Returns the points count.
     */
    public final int getCount()
    {
    	return this.count;
    }
    
    /**
     * Sets the points count.
     * @param value The count to set.
     */
    public final void setCount(int value)
    {
    	this.count = value;
    }
    
    /**
     * Sets the points.
     * @param value The points to set.
     */
    public final void setPoints(ColorModel3[] value)
    {
    	// Count is not updated here, so count and the array length can differ.
    	this.points = value;
    }
}
