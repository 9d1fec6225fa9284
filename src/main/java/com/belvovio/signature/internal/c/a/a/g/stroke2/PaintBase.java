/*
 * Holds the state shared by every paint: an offset point, angle, line width (default 0.1), fill
 * color and display flags. Subclasses read these fields in createPaint to build a Color2 pen. The
 * constructor records the kind code that each subclass passes in.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public abstract class PaintBase
{
	int kind;
	public PointF2 offset = new PointF2();
	public float angle;
	float lineWidth = 0.1F;
	Color2 fillColor;
	public boolean hidden = false;
	boolean shaded = false;
	boolean outlined;
	boolean filled;

	/**
	 * Gives the paint its own zero point, so the one set in the field initializer is replaced
	 * before any caller can touch it.
	 */
	private void resetOffset()
	{
		offset = new PointF2(0.0F, 0.0F);
	}

	public abstract Color2 createPaint();

	/**
	 * Despite the name, this does not add. It overwrites the existing offset object's coordinates
	 * with those of the argument. The parameter hides the field, so the field must be written as
	 * this.offset. A null argument throws NullPointerException.
	 */
	public void addOffset(PointF2 offset)
	{
		offset.copyTo(this.offset);
	}

	public void setLineWidth(float lineWidth)
	{
		this.lineWidth = lineWidth;
	}

	public void setFillColor(Color2 fillColor)
	{
		this.fillColor = fillColor;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setShaded(boolean shaded)
	{
		this.shaded = shaded;
	}

	public boolean isOutlined()
	{
		return outlined;
	}

	public void setOutlined(boolean outlined)
	{
		this.outlined = outlined;
	}

	public boolean isFilled()
	{
		return filled;
	}

	public void setFilled(boolean filled)
	{
		this.filled = filled;
	}

	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	public PaintBase(int kind)
	{
		resetOffset();

		this.kind = kind;
	}
}
