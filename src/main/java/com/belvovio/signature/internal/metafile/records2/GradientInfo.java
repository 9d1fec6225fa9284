package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents gradient information sub-record.
 */
public final class GradientInfo extends SubRecord
{
	/**
	 * The header is held by reference and may be null; nothing links it to the bounds or flags
	 * below.
	 */
	private ExtendedBaseRecord header;
	/**
	 * The bounds are four independent ints with no checks; zero or negative width and height are
	 * kept as given, and no edge is computed from them here.
	 */
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * Flags are a raw int; no bit of it is interpreted in this class.
	 */
	private int flags;
	
    /**
     * Gets header
     * @return Gets header.
     */
    public final ExtendedBaseRecord getHeader()
    {
    	return header;
    }
    
    /**
     * Sets header
     * @param value Header to set.
     */
    public final void setHeader(ExtendedBaseRecord value)
    {
    	header = value;
    }
    
    /**
     * Gets x effective bounds value
     * @return Gets x effective bounds value
     */
    public final int getX()
    {
    	return x;
    }
    
    /**
     * Sets x effective bounds value
     * @param value Bounds value to set.
     */
    public final void setX(int value)
    {
    	x = value;
    }
    
    /**
     * Gets y effective bounds value
     * @return Gets y effective bounds value
     */
    public final int getY()
    {
    	return y;
    }
    
    /**
     * Sets y effective bounds value
     * @param value Bounds value to set.
     */
    public final void setY(int value)
    {
    	y = value;
    }
    
    /**
     * Gets width effective bounds value
     * @return Gets width effective bounds value
     */
    public final int getWidth()
    {
    	return width;
    }
    
    /**
     * Sets width effective bounds value
     * @param value Bounds value to set.
     */
    public final void setWidth(int value)
    {
    	width = value;
    }
    
    /**
     * Gets height effective bounds value
     * @return Gets height effective bounds value
     */
    public final int getHeight()
    {
    	return height;
    }
    
    /**
     * Sets height effective bounds value
     * @param value Bounds value to set.
     */
    public final void setHeight(int value)
    {
    	height = value;
    }
    
    /**
     * Gets flags
     * @return Gets flags.
     */
    public final int getFlags()
    {
    	return flags;
    }
    
    /**
     * Sets flags
     * @param value Flags to set.
     */
    public final void setFlags(int value)
    {
    	flags = value;
    }
}
