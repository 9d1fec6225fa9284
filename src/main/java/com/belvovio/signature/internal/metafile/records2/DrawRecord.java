package com.belvovio.signature.internal.metafile.records2;

/**
 * Represents draw record.
 */
public class DrawRecord extends BoundedRecord
{
	/**
	 * Every setter stores its argument unchanged, and no field is checked against another, so
	 * left, top and right may come in any order.
	 */
	private short kind;
	private int width;
	/**
	 * Height is a float while width is an int, so fractional heights are kept but widths are not.
	 */
	private float height;
	private int stride;
	/**
	 * Depth and kind are shorts; an int passed in must be cast, which keeps only the low 16 bits,
	 * as ShortConverter.toShort does.
	 */
	private short depth;
	private float scale;
	private int left;
    private int top;
    private int right;
	/**
	 * The path is held by reference and may be null.
	 */
	private PathPoints path;
    /**
     * A 64-bit value stored as given, with no unit conversion.
     */
    private long timestamp;
    private int mode;
	/**
	 * Dx and dy are stored without any check.
	 */
	private float dx;
	private float dy;
	private int extra;
	
    /**
     * Gets kind.
     * @return Gets kind.
     */
    public final short getKind()
    {
    	return kind;
    }
    
    /**
     * Sets kind.
     * @param kind1 Kind to set.
     */
    public final void setKind(short kind1)
    {
    	kind = kind1;
    }
    
    
	
    /**
     * Gets width.
     * @return Width.
     */
    public final int getWidth()
    {
    	return this.width;
    }
    
    /**
     * Sets width.
     * @param width1 Width to set.
     */
    public final void setWidth(int width1)
    {
    	this.width = width1;
    }



    /**
     * Gets height.
     * @return Gets height.
     */
    public final float getHeight()
    {
    	return height;
    }
    
    /**
     * Sets height.
     * @param height1 Height to set.
     */
    public final void setHeight(float height1)
    {
    	height = height1;
    }


    /**
     * Gets stride.
     * @return Gets stride.
     */
    public final int getStride()
    {
    	return stride;
    }
    
    /**
     * Sets stride.
     * @param stride1 Stride to set.
     */
    public final void setStride(int stride1)
    {
    	stride = stride1;
    }

    /**
     * Gets depth.
     * @return Gets depth.
     */
    public final short getDepth()
    {
    	return depth;
    }
    
    /**
     * Sets depth.
     * @param depth1 Depth to set.
     */
    public final void setDepth(short depth1)
    {
    	depth = depth1;
    }

    /**
     * Gets scale.
     * @return Gets scale.
     */
    public final float getScale()
    {
    	return scale;
    }
    
    /**
     * Sets scale.
     * @param scale1 Scale to set.
     */
    public final void setScale(float scale1)
    {
    	scale = scale1;
    }

    /**
     * Gets left.
     * @return Left.
     */
    public final int getLeft()
    {
    	return this.left;
    }
    
    /**
     * Sets Left.
     * @param left1 Left to set.
     */
    public final void setLeft(int left1)
    {
    	this.left = left1;
    }

    /**
     * Gets top.
     * @return Top.
     */
    public final int getTop()
    {
    	return this.top;
    }
    
    /**
     * Sets Top.
     * @param top1 Top to set.
     */
    public final void setTop(int top1)
    {
    	this.top = top1;
    }

    /**
     * Gets right.
     * @return Right.
     */
    public final int getRight()
    {
    	return this.right;
    }
    
    /**
     * Sets Right.
     * @param right1 Right to set.
     */
    public final void setRight(int right1)
    {
    	this.right = right1;
    }

    /**
     * Gets path.
     * @return Path.
     */
    public final PathPoints getPath()
    {
    	return path;
    }
    
    /**
     * Sets Path.
     * @param path1 Path to set.
     */
    public final void setPath(PathPoints path1)
    {
    	path = path1;
    }

    /**
     * Gets timestamp.
     * @return Timestamp.
     */
    public final long getTimestamp()
    {
    	return timestamp;
    }
    
    /**
     * Sets Timestamp.
     * @param timestamp1 Timestamp to set.
     */
    public final void setTimestamp(long timestamp1)
    {
    	timestamp = timestamp1;
    }

    /**
     * Gets mode.
     * @return Mode.
     */
    public final int getMode()
    {
    	return this.mode;
    }
    
    /**
     * Sets Mode.
     * @param mode1 Mode to set.
     */
    public final void setMode(int mode1)
    {
    	mode = mode1;
    }

    /**
     * Sets Dx.
     * @param dx1 Dx to set.
     */
    public final void setDx(float dx1)
    {
    	dx = dx1;
    }
	
    /**
     * Sets Dy.
     * @param dy1 Dy to set.
     */
    public final void setDy(float dy1)
    {
    	dy = dy1;
    }

    /**
     * Gets Extra.
     * @return Extra.
     */
    public final int getExtra()
    {
    	return extra;
    }
    /**
     * Sets Extra.
     * @param extra1 Extra to set.
     */
    public final void setExtra(int extra1)
    {
    	extra = extra1;
    }

}
