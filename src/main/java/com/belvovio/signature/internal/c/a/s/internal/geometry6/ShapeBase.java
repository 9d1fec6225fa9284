/*
 * Abstract DiagramNode base for named shapes with a location, a visibility flag, a tag and an
 * optional DrawingStyle. Subclasses supply computeBounds. Each instance owns its location point.
 * The constructor and setLocation copy coordinates into it rather than storing the caller's
 * object.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class ShapeBase extends DiagramNode
{
	private String name;
	public final com.belvovio.signature.internal.c.a.s.internal.drawing.PointF getLocation()
	{
		return location;
	}
	public final void setLocation(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF value)
	{
		value.copyTo(location);
	}

	/**
	 * Starts as a copy of PointF.Empty, so each shape gets its own point to copy into.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.drawing.PointF location = com.belvovio.signature.internal.c.a.s.internal.drawing.PointF.Empty.copy();

	/**
	 * Starts true, and this class provides no setter.
	 */
	private boolean visible = true;
	public abstract com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF computeBounds();

	public final String getName()
	{
		return name;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	protected ShapeBase(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF location, String name)
	{
		// Copies coordinates into the field's point, which the field initializer has already
		// created before this line runs.
		location.copyTo(this.location);
		this.name = name;
	}

	protected ShapeBase()
	{
	}

	private String Tag = StringHelper.Empty;
	public final void setTag(String value)
	{
		Tag = value;
	}

	private DrawingStyle style = null;
	public final DrawingStyle getStyle()
	{
		return style;
	}
	public final void setStyle(DrawingStyle value)
	{
		// m_HasStyle is recomputed on every set, so it stays false whenever style is null.
		style = value;

		m_HasStyle = style != null;
	}

	private boolean m_HasStyle = false;
}
