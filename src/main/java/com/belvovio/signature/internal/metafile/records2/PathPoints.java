package com.belvovio.signature.internal.metafile.records2;

/**
 * Drawable path with points.
 */
public class PathPoints extends ObjectBase
{
	/**
	 * Segments and points are separate arrays held by reference; nothing checks their lengths
	 * against each other, and either may be null.
	 */
	private SizeRecord[] segments;
	private float[] points;
	
    /**
     * Gets points.
     * @return Gets points.
     */
    public final float[] getPoints()
    {
    	return points;
    }
    
    /**
     * Sets Points.
     * @param value Points to set.
     */
    public final void setPoints(float[] value)
    {
    	points = value;
    }
    
    /**
     * Gets segments
     * @return Segments.
     */
    public final SizeRecord[] getSegments()
    {
    	return segments;
    }
    
    /**
     * Sets segments.
     * @param value Segments to set.
     */
    public final void setSegments(SizeRecord[] value)
    {
    	segments = value;
    }
}
