package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.imaging.codec.imaging.PointF;

/**
 * Represents device context attributes.
 */
public class DeviceContext extends GeometryRecord
{
	/**
	 * Viewport and window are created once in the constructor and never reassigned, so they are
	 * never null and never the same object as a caller's point.
	 */
	private PointF viewport;
	private PointF window;
	private int x;
	private int y;
	private float scale;
	private int width;
	private int height;
	/**
	 * Flags are a raw int with no masking.
	 */
	private int flags;
	/**
	 * Offsets are stored as floats without checks.
	 */
	private float dx;
	private float dy;
	/**
	 * The font is held by reference and may be null.
	 */
	private StrokeFillRecord font;
	
    /// Gets the x-origin coordinate.
    /// @return Gets the x-origin coordinate.
    public final int getX()
    {
    	return this.x;
    }
    
    /// Sets the x-origin coordinate.
    /// @param value The x-coordinate value to set.
    public final void setX(int value)
    {
    	this.x = value;
    }
    
    /// Gets the y-origin coordinate.
    /// @return Gets the y-origin coordinate.
    public final int getY()
    {
    	return this.y;
    }
    
    /// Sets the y-origin coordinate.
    /// @param value The y-coordinate value to set.
    public final void setY(int value)
    {
    	this.y = value;
    }
    
    /// Gets the scale.
    /// @return Gets the scale.
    public final float getScale()
    {
    	return this.scale;
    }
    
    /// Sets the scale.
    /// @param value The scale value to set.
    public final void setScale(float value)
    {
    	this.scale = value;
    }
    
    /// Gets the width.
    /// @return Gets the width.
    public final int getWidth()
    {
    	return this.width;
    }
    
    /// Sets the width.
    /// @param value The width value to set.
    public final void setWidth(int value)
    {
    	this.width = value;
    }
    
    /// Gets the height.
    /// @return Gets the height.
    public final int getHeight()
    {
    	return this.height;
    }
    
    /// Sets the height.
    /// @param value The height value to set.
    public final void setHeight(int value)
    {
    	this.height = value;
    }
    
    /// Gets the flags.
    /// @return Gets the flags.
    public final int getFlags()
    {
    	return this.flags;
    }
    
    /// Sets the flags.
    /// @param value The flags value to set.
    public final void setFlags(int value)
    {
    	this.flags = value;
    }
    
    /// Sets the Dx offset.
    public final void setDx(float value)
    {
    	this.dx = value;
    }
    
    public final float getDy()
    {
    	return this.dy;
    }
    
    public final void setDy(float value)
    {
    	this.dy = value;
    }
    
    /// Copies the given point into the stored viewport value.
    /// @param paint point to copy from.
    public final void applyViewport(PointF paint)
    {
    	// Writes into the existing viewport object rather than replacing it; a null argument
    	// throws before anything changes.
    	paint.copyTo(this.viewport);
    }
    
    /// Copies the given point into the stored window value.
    /// @param paint point to copy from.
    public final void applyWindow(PointF paint)
    {
    	// Same as applyViewport, for the window point.
    	paint.copyTo(this.window);
    }
    
    public DeviceContext()
    {
    	// Both points must exist before applyViewport or applyWindow runs, since those methods
    	// write into them.
    	this.viewport = new PointF();
    	this.window = new PointF();
    }
    /// Gets the font.
    /// @return Gets the font.
    public final StrokeFillRecord getFont()
    {
    	return this.font;
    }
    
    /// Sets the font.
    /// @param value The font to set.
    public final void setFont(StrokeFillRecord value)
    {
    	this.font = value;
    }
}
