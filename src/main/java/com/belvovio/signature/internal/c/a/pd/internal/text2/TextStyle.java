/*
 * A plain holder for a font name, a size and bold and italic flags. It does no validation, and
 * unset values keep Java's defaults of null, 0 and false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

public class TextStyle
{
	///#region Properties

	private String name;
	public String getName()
	{
		return name;
	}
	public void setName(String value)
	{
		name = value;
	}

	private float size;
	public float getSize()
	{
		return size;
	}
	public void setSize(float value)
	{
		size = value;
	}

	private boolean bold;
	public boolean isBold()
	{
		return bold;
	}
	public void setBold(boolean value)
	{
		bold = value;
	}

	private boolean italic;
	public boolean isItalic()
	{
		return italic;
	}
	public void setItalic(boolean value)
	{
		italic = value;
	}

	///#endregion
}
