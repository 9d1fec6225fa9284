/*
 * Places ShapeOutline points along a path whose angle value decreases as points are added, keeping
 * bounds centred on zero. locatePoint computes the rectangle a point would produce without
 * changing any state. addPoint computes the same rectangle, stores the point's packed offset,
 * moves the angle back by the point's scaled Y, shifts by the negative centre and saves the new
 * bounds.
 */
package com.belvovio.signature.internal.layout5;

final class PageFlowLayout extends PathGeometry
{
	public PageFlowLayout(long startingPosition)
	{
		super(startingPosition);
	}

	@Override
	public final com.belvovio.signature.internal.document.layout.internal.RectF locatePoint(ShapeOutline point)
	{
		float height = Math.max(getPosition().getHeight(), point.getScaledHeight());
		float left = getPosition().getLeft(), right = getPosition().getRight();
		if (point.isDrawable())
		{
			// A drawable point widens the span leftward by its scaled width from the angle: left
			// 0, right 10, angle 4 and width 6 give left -2 and right 10, a width of 12 centred as
			// -6 to 6.
			left = Math.min(left, getAngle() - point.getScaledWidth());
			right = Math.max(right, getAngle());
		}
		float width = right - left;
		return new com.belvovio.signature.internal.document.layout.internal.RectF(-width / 2, getPosition().getY(), width, height);
	}

	@Override
	public final void addPoint(ShapeOutline point)
	{
		float height = Math.max(getPosition().getHeight(), point.getScaledHeight());

		float left = getPosition().getLeft(), right = getPosition().getRight();

		if (point.isDrawable())
		{
			left = Math.min(left, getAngle() - point.getScaledWidth());
			right = Math.max(right, getAngle());
		}

		float width = right - left;
		float center = (left + right) / 2;

		point.setPackedOffset(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(getAngle() - point.getScaledWidth(), getPosition().getY()));
		getPoints().add(point);

		setAngle(getAngle() - point.getScaledY());
		translate(-center);

		setPosition(new com.belvovio.signature.internal.document.layout.internal.RectF(-width / 2, getPosition().getY(), width, height));
	}

	@Override
	public final PathGeometry transformCopy(boolean copyPoints, float additionalWidth)
	{
		// Starts a new LineLayout2 packed from zero and the current width plus the extra width.
		return new LineLayout2(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(0, getPosition().getWidth() + additionalWidth));
	}
}
