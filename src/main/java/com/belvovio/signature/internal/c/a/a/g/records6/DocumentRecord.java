/*
 * Record wrapping one Rectangle2, passed through copy() on every get and set, so a null setter
 * argument throws NullPointerException.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class DocumentRecord extends MetaObject2
{
	private Rectangle2 data;

	public DocumentRecord()
	{
		data = new Rectangle2();
	}

	public Rectangle2 getData() { return data.copy();}

	public void setData(Rectangle2 value) { data = value.copy(); }
}
