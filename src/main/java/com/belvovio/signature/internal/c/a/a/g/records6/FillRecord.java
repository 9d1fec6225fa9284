/*
 * Record pairing an int mode with a SizedDataObject color. The color is null until setColor is
 * called, and the getter returns the stored reference.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.c.a.a.g.objects.SizedDataObject;

public class FillRecord extends MetaObject2
{
	private int mode;
	private SizedDataObject color;

	public int getMode() { return mode; }

	public void setMode(int value) { mode = value; }

	public SizedDataObject getColor()
	{
		return color;
	}

	public void setColor(SizedDataObject value)
	{
		color = value;
	}
}
