/*
 * Four margin lengths, each starting at 0 cm (unit code 1), with every setter passing its value
 * through ArgumentChecks.requireNonNull.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout3;

import com.belvovio.signature.internal.css.values.ArgumentChecks;

public class PageMargins
{
	private Length2 top;
	private Length2 bottom;
	private Length2 left;
	private Length2 right;

	public PageMargins()
	{
		this.setTop(new Length2(0, 1));
		this.setBottom(new Length2(0, 1));
		this.setLeft(new Length2(0, 1));
		this.setRight(new Length2(0, 1));
	}

	public final Length2 getTop()
	{
		return this.top;
	}

	public final void setTop(Length2 value)
	{
		ArgumentChecks.requireNonNull(value, "value");
		this.top = value;
	}

	public final Length2 getBottom()
	{
		return this.bottom;
	}

	public final void setBottom(Length2 value)
	{
		ArgumentChecks.requireNonNull(value, "value");
		this.bottom = value;
	}

	public final Length2 getLeft()
	{
		return this.left;
	}

	public final void setLeft(Length2 value)
	{
		ArgumentChecks.requireNonNull(value, "value");
		this.left = value;
	}

	public final Length2 getRight()
	{
		return this.right;
	}

	public final void setRight(Length2 value)
	{
		ArgumentChecks.requireNonNull(value, "value");
		this.right = value;
	}
}
