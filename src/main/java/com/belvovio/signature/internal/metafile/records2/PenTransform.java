package com.belvovio.signature.internal.metafile.records2;

/// Represents the transform data part.
public class PenTransform extends ObjectBase
{
	/**
	 * Setters store values as given, with no range checks.
	 */
	private int x;
	private int y;
	/**
	 * Zero or negative scales are accepted unchanged.
	 */
	private float scale;
	/**
	 * The pen is held by reference, so changes made to it elsewhere show here.
	 */
	private PenData pen;
    /**
     * Gets the X coordinate.
     * @return Returns the X coordinate.
     */
    public final int getX()
    {
    	return x;
    }
    /**
     * Sets the X coordinate.
     * @param value The X coordinate to set.
     */
    public final void setX(int value)
    {
    	x = value;
    }
    
    /**
     * Gets the Y coordinate.
     * @return Returns the Y coordinate.
     */
    public final int getY()
    {
    	return y;
    }
    
    /**
     * Sets the Y coordinate.
     * @param value The Y coordinate to set.
     */
    public final void setY(int value)
    {
    	y = value;
    }
    
    /**
     * Gets the scale.
     * @return Returns the scale.
     */
    public final float getScale()
    {
    	return scale;
    }
    
    /**
     * Sets the scale.
     * @param value The scale to set.
     */
    public final void setScale(float value)
    {
    	scale = value;
    }
    
    /**
     * Gets the pen value.
     * @return the current pen value.
     */
    public final PenData getPen()
    {
    	return pen;
    }
    
    /**
     * Sets the pen.
     * @param value The pen to set.
     */
    public final void setPen(PenData value)
    {
    	pen = value;
    }
}
