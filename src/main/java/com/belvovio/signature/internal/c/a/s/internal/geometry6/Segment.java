/*
 * ShapeBase whose bounds form a square of side size placed at its location. It also stores an
 * enabled flag that computeBounds ignores. The size is stored as given, including zero or negative
 * values.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

public class Segment extends ShapeBase
{
	private boolean m_Enabled;
	private float m_Size;

	public Segment(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF location, String name, float size)
	{
		// The base constructor copies the location again into its own point, so the caller's point
		// is never retained.
		super(location.copy(), name);
		m_Size = size;
	}

	public Segment()
	{
	}

	@Override
	public com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF computeBounds()
	{
		// Location (2, 3) with size 4 gives a rectangle at (2, 3) that is 4 wide and 4 high.
		return new com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF(getLocation().copy(), new com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF(getSize(), getSize()));
	}

	public final boolean isEnabled()
	{
		return m_Enabled;
	}

	public final void setEnabled(boolean value)
	{
		m_Enabled = value;
	}

	public final float getSize()
	{
		return m_Size;
	}

	public final void setSize(float value)
	{
		m_Size = value;
	}
}
