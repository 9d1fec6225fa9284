/*
 * Mutable holder of three numbering settings: a NumberingFormat, a ShadingFunction exposed through
 * the alignment accessors, and a visibility flag. None has a default beyond Java's null and false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.ShadingFunction;

public class NumberingOptions
{
	private NumberingFormat format;
	public NumberingFormat getFormat()
	{
		return format;
	}

	public void setFormat(NumberingFormat value)
	{
		this.format = value;
	}

	private ShadingFunction alignment;
	public ShadingFunction getAlignment()
	{
		return alignment;
	}

	public void setAlignment(ShadingFunction value)
	{
		this.alignment = value;
	}

	private boolean visible;
	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean value)
	{
		this.visible = value;
	}
}
