/*
 * Width and height of a page as two Length2 values.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout3;

public class PageSize2
{
	private Length2 width;
	private Length2 height;

	public PageSize2(Length2 width, Length2 height)
	{
		this.setWidth(width);
		this.setHeight(height);
	}

	public final Length2 getWidth()
	{
		return this.width;
	}

	/**
	 * Unlike the PageMargins setters, neither setter here checks for null.
	 */
	public final void setWidth(Length2 value)
	{
		this.width = value;
	}

	public final Length2 getHeight()
	{
		return this.height;
	}

	public final void setHeight(Length2 value)
	{
		this.height = value;
	}
}
