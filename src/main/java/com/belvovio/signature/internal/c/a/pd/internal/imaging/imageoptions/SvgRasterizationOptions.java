/*
 * Rasterization options for SVG input with horizontal and vertical scale factors; the public
 * constructor sets a white background. lf copies through the protected constructor, which copies
 * the base state and both scales.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

public class SvgRasterizationOptions extends VectorRasterizationOptions
{
	public SvgRasterizationOptions()
	{
		// Only the public constructor sets white; the copy constructor keeps the source's
		// background through the base copy.
		this.setBackgroundColor(com.belvovio.signature.internal.c.a.pd.internal.imaging.Color.getWhite());
	}
	
	protected SvgRasterizationOptions(SvgRasterizationOptions other)
	{
		super(other);
		this.scaleX = other.scaleX;
		this.scaleY = other.scaleY;
	}
	
	 /**
	  * Both scales start at 0 and take any float; no code here checks for zero or negative values.
	  */
	 private float scaleX;
	 public float getScaleX()
	{
		return scaleX;
	}
	public void setScaleX(float value)
	{
		scaleX = value;
	}
	
	private float scaleY;
	public float getScaleY()
	{
		return scaleY;
	}
	public void setScaleY(float value)
	{
		scaleY = value;
	}
	
	@Override
	protected Object lf()
	{
		return new SvgRasterizationOptions(this);
	}
}
