/*
 * DiagramNode with an origin point, an index and a text string. setOrigin copies coordinates into
 * the owned point. index and text have getters only, and nothing in this class assigns them, so
 * they read as 0 and null.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

public class IndexedText extends DiagramNode
{
	private com.belvovio.signature.internal.c.a.s.internal.drawing.PointF origin = new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF();
	public final com.belvovio.signature.internal.c.a.s.internal.drawing.PointF getOrigin()
	{
		return origin;
	}
	public final void setOrigin(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF value)
	{
		value.copyTo(origin);
	}

	private int index;
	public final int getIndex()
	{
		return index;
	}

	private String text;
	public final String getText()
	{
		return text;
	}
}
