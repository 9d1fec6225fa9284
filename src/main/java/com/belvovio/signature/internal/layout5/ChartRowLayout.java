/*
 * Places outlines in a row from right to left: each point is set so its right edge sits at the
 * current angle value, the row bounds widen to include it, and the angle then moves left by the
 * point's scaled Y. The offset field keeps the x where a follow-on block starts, which
 * transformCopy uses.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class ChartRowLayout extends PathGeometry
{
	public ChartRowLayout(long offset)
	{
		super(offset);
		// The starting x is read from the low 32 bits of the packed argument.
		this.offset = Float.intBitsToFloat((int) offset);
	}

	private float offset;

	@Override
	public final RectF locatePoint(ShapeOutline point)
	{
		// The row height is the larger of the current height and the point's height.
		float h = Math.max(this.getPosition().getHeight(), point.getHeight());
		float x1 = this.getPosition().getLeft();
		float x2 = this.getPosition().getRight();
		if (point.isVisible())
		{
			x1 = Math.min(x1, this.getAngle() - point.getScaledWidth());
			x2 = Math.max(x2, this.getAngle());
		}
		return new RectF(x1, this.getPosition().getY(), x2 - x1, h);
	}

	@Override
	public final void addPoint(ShapeOutline point)
	{
		this.setPosition(locatePoint(point));
		point.setPackedOffset(FloatBits.pack(this.getAngle() - point.getScaledWidth(), this.getPosition().getY()));
		this.getPoints().add(point);
		float offset = this.getAngle();
		this.setAngle(this.getAngle() - point.getScaledY());
		// A floating point leaves the offset at the angle before it; other points move it to the
		// new angle.
		this.offset = point.isFloating() ? offset : this.getAngle();
	}

	@Override
	@SuppressWarnings("unused")
	public final PathGeometry transformCopy(boolean d, float y)
	{
		// The follow-on block starts at offset and at the row bottom shifted by y.
		PathGeometry tr = new FloatingBlock(FloatBits.pack(offset, this.getPosition().getBottom() + y));
		return tr;
	}

}
