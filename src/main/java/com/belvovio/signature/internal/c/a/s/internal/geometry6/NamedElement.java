/*
 * DiagramNode with an origin point and a label. setOrigin copies coordinates into the owned point
 * rather than keeping the argument. isHidden is true only when the label equals the one-character
 * string "_". The comparison goes through StringHelper.areEqual.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class NamedElement extends DiagramNode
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

	private String label;
	public final String getLabel()
	{
		return label;
	}


	public final boolean isHidden()
	{
		return StringHelper.areEqual(label, "_");
	}
}
