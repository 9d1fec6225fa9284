package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;

/**
 * Color points are copied on both get and set, so changing a passed or returned ColorValue never
 * alters the holder. Address, target and hyperlink are kept by reference.
 */
class ShapeHyperlinkHolder
{
	/**
	 * Gets or sets the hyper address.
	 * 
	 */
	private String linkAddress;

	public final String getLinkAddress()
	{
		return linkAddress;
	}

	public final void setLinkAddress(String value)
	{
		linkAddress = value;
	}

	/**
	 * Gets or sets the start color point.
	 * 
	 */
	private ColorValue linkStartPoint = new ColorValue();

	public final ColorValue getLinkStartPoint()
	{
		return linkStartPoint.copy();
	}

	public final void setLinkStartPoint(ColorValue value)
	{
		// A null value throws NullPointerException because it is copied.
		linkStartPoint = value.copy();
	}

	/**
	 * Gets or sets the end color point.
	 * 
	 */
	private ColorValue linkEndPoint = new ColorValue();

	public final ColorValue getLinkEndPoint()
	{
		return linkEndPoint.copy();
	}

	public final void setLinkEndPoint(ColorValue value)
	{
		linkEndPoint = value.copy();
	}

	/**
	 * Gets or sets the link hyperlink target.
	 * 
	 */
	private FormatSettings linkTarget;

	public final FormatSettings getLinkTarget()
	{
		return linkTarget;
	}

	public final void setLinkTarget(FormatSettings value)
	{
		linkTarget = value;
	}


	private IHyperlink hyperlink;

	public final IHyperlink getHyperlink()
	{
		return hyperlink;
	}

	public final void setHyperlink(IHyperlink value)
	{
		hyperlink = value;
	}
}
