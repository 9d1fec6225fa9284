package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.imaging.AffineMatrix;

// Represents the pen data.
public class PenData extends ObjectBase
{
	/**
	 * All fields start at zero or null, and every setter stores its argument unchanged; nothing
	 * here keeps fields consistent with each other.
	 */
	private AffineMatrix brush;
	private int width;
	private int height;
	private int stride;
	/**
	 * The angle is kept as given, with no unit or range normalisation.
	 */
	private float angle;
	/**
	 * Flags are a raw int with no masking.
	 */
	private int flags;
	/**
	 * Count is independent of every record held here; nothing keeps it in step with the line
	 * style, fill mode or colors.
	 */
	private int count;
	private float weight;
	private PointsRecord lineStyle;
	/**
	 * The offset is not checked against width, stride or any buffer length.
	 */
	private int offset;
	private ValuesRecord fillMode;
	private PenHolderRecord colors;
	private PenSelectRecord extra;
	
    /**
     * Gets the brush.
     * @return Returns the brush.
     */
    public final AffineMatrix getBrush()
    {
    	// Returns the stored matrix itself, not a copy, so changes the caller makes to it affect
    	// this pen.
    	return brush;
    }
    
    /**
     * Sets the brush.
     * @param value The brush to set.
     */
    public final void setBrush(AffineMatrix value)
    {
    	brush = value;
    }
    
    /**
     * Gets the width.
     * @return Returns the width.
     */
    public final int getWidth()
    {
    	return width;
    }
    
    /**
     * Sets the width.
     * @param value The width to set.
     */
    public final void setWidth(int value)
    {
    	width = value;
    }
    
    /**
     * Gets the height.
     * @return the current height.
     */
    public final int getHeight()
    {
    	return height;
    }
    
    /**
     * Sets the height.
     * @param value The height to set.
     */
    public final void setHeight(int value)
    {
    	height = value;
    }
    
    /**
     * Gets the stride.
     * @return the current stride.
     */
    public final int getStride()
    {
    	return stride;
    }
    
    /**
     * Sets the stride.
     * @param value The stride to set.
     */
    public final void setStride(int value)
    {
    	stride = value;
    }
    
    /**
     * Gets the angle.
     * @return the current angle.
     */
    public final float getAngle()
    {
    	return angle;
    }
    
    /**
     * Sets the angle.
     * @param value The angle to set.
     */
    public final void setAngle(float value)
    {
    	angle = value;
    }
    
    /**
     * Gets the flags.
     * @return the current flags.
     */
    public final int getFlags()
    {
    	return flags;
    }
    
    /**
     * Sets the flags.
     * @param value The flags to set.
     */
    public final void setFlags(int value)
    {
    	flags = value;
    }
    
    /**
     * Gets the count.
     * @return the current count.
     */
    public final int getCount()
    {
    	return count;
    }
    /**
     * Sets the count.
     * @param value The count to set.
     */
    public final void setCount(int value)
    {
    	count = value;
    }
    
    /**
     * Gets the weight.
     * @return the current weight.
     */
    public final float getWeight()
    {
    	return weight;
    }
    /**
     * Sets the weight.
     * @param value the weight to set.
     */
    public final void setWeight(float value)
    {
    	weight = value;
    }
    
    /**
     * Gets the line style.
     * @return the current line style.
     */
    public final PointsRecord getLineStyle()
    {
    	return lineStyle;
    }
    
    /**
     * Sets the line style.
     * @param value The line style to set.
     */
    public final void setLineStyle(PointsRecord value)
    {
    	lineStyle = value;
    }
    
    /**
     * Gets the offset.
     * @return the current offset.
     */
    public final int getOffset()
    {
    	return offset;
    }
    
    /**
     * Sets the offset.
     * @param value The offset to set.
     */
    public final void setOffset(int value)
    {
    	offset = value;
    }
    
    /**
     * Gets the fill mode.
     * @return the current fill mode.
     */
    public final ValuesRecord getFillMode()
    {
    	return fillMode;
    }
    
    /**
     * Sets the fill mode.
     * @param value The fill mode to set.
     */
    public final void setFillMode(ValuesRecord value)
    {
    	fillMode = value;
    }
    
    /**
     * Gets the colors.
     * @return the current colors.
     */
    public final PenHolderRecord getColors()
    {
    	return colors;
    }
    
    /**
     * Sets the colors.
     * @param value The colors to set.
     */
    public final void setColors(PenHolderRecord value)
    {
    	colors = value;
    }
    
    /**
     * Gets the extra pen select record data.
     * @return the current extra data.
     */
    public final PenSelectRecord getExtra()
    {
    	return extra;
    }
    
    /**
     * Sets the extra pen select record data.
     * @param value The extra data to set.
     */
    public final void setExtra(PenSelectRecord value)
    {
    	extra = value;
    }
}
