/*
 * A mutable holder for a text string and a label, each null until it is set, built on
 * AbstractFormatBase.
 */
package com.belvovio.signature.internal.slides;

class TextHolder extends AbstractFormatBase
{
	private String text;
	public final String getText()
	{
	    return text;
	}
	public final void setText(String value)
	{
	    text = value;
	}
	
	private String label;
	public final String getLabel()
	{
	    return label;
	}
	public final void setLabel(String value)
	{
	    label = value;
	}
}
