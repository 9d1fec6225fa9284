/*
 * Abstract base holding rendering settings: left and top margins, an auto-fit flag, target width
 * and height, and background and foreground colors. Each setter stores its value without checks.
 * Width and height can be set one at a time or together through setSize.
 */
package com.belvovio.signature.internal.imaging.options;

import com.belvovio.signature.internal.embedded.runtime.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.SizeF2;

import java.awt.Color;

public abstract class RenderOptionsBase
{
	private float leftMargin;
	private float topMargin;
	private boolean autoFit;
	private float width;
	private float height;
	/**
	 * Colors are packed ARGB ints as returned by Color.getRGB, defaulting to an opaque white
	 * background and an opaque black foreground.
	 */
	private int backgroundColor = Color.WHITE.getRGB();
	private int foregroundColor = Color.BLACK.getRGB();
	
	public float getLeftMargin()
	{
		return leftMargin;
	}
	
	public void setLeftMargin(float leftMargin)
	{
		this.leftMargin = leftMargin;
	}
	
	public float getTopMargin()
	{
		return topMargin;
	}
	
	public void setTopMargin(float topMargin)
	{
		this.topMargin = topMargin;
	}

	public boolean isAutoFit()
	{
		return autoFit;
	}
	
	public void setAutoFit(boolean autoFit)
	{
		this.autoFit = autoFit;
	}
	
	public float getWidth()
	{
		return width;
	}
	
	public void setWidth(float width)
	{
		this.width = width;
	}
	
	public SizeF2 getSize()
	{
		// Builds a new SizeF2 on each call, so changing the returned object does not change these
		// options.
		return new SizeF2(width, height);
	}
	
	public void setSize(SizeF2 value)
    { 
            // Both dimensions are read from value, which must not be null.
            width = value.getWidth();
            height = value.getHeight(); 
    }
	
	public float getHeight()
	{
		return height;
	}
	
	public void setHeight(float height)
	{
		this.height = height;
	}
	
	public int getBackgroundColor()
	{
		return backgroundColor;
	}
	
	public void setBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	
	public int getForegroundColor()
	{
		return foregroundColor;
	}
	
	public void setForegroundColor(int foregroundColor)
	{
		this.foregroundColor = foregroundColor;
	}
}
