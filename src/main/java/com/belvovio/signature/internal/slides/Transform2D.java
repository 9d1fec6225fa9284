/*
 * Holds a shape transform as a pair of points: min is a translation and max a scale, both as
 * fractions of a rectangle's size. transformRect applies it to rectangles. The constructors,
 * setters, multiplyBy and reset each bump a version counter so callers can tell when the transform
 * has changed.
 */
package com.belvovio.signature.internal.slides;

/**
 * Common shape 2D transformation matrix.
 */
class Transform2D
{
	public Transform2D()
	{
		// Copies the shared IDENTITY values into this instance's own pair, so the static pair is
		// never aliased; the version starts at 1.
		IDENTITY.copyTo(this.matrix);
		this.incrementVersion();
	}

	public Transform2D(Transform2D transformation)
	{
		transformation.matrix.copyTo(this.matrix);
		this.incrementVersion();
	}

	public final void copyFrom(Transform2D source)
	{
		source.matrix.copyTo(this.matrix);
	}

	private PointPair matrix = new PointPair();

	private void incrementVersion()
	{
		this.version++;
	}

	private long version;

	/**
	 * Increases every time Matrix made changes.
	 */
	public final long getVersion()
	{
		return this.version;
	}

	/**
	 * Sets translation shift for X axis, as a fraction of the shape's width.
	 *
	 * @param value
	 * Translate shift for X axis.
	 */
	public final void setTranslateX(float value)
	{
		this.matrix.min.coordX = value;

		this.incrementVersion();
	}

	/**
	 * Sets translation shift for Y axis, as a fraction of the shape's height.
	 *
	 * @param value
	 * Translate shift for Y axis.
	 */
	public final void setTranslateY(float value)
	{
		this.matrix.min.coordY = value;

		this.incrementVersion();
	}

	public final void setScaleX(float value)
	{
		// Stores the scale as the value minus the current X translation, so the translation must
		// be set first. For example, setTranslateX(0.25) followed by setScaleX(1) stores 0.75, and
		// a later translation change leaves the stored value unchanged.
		this.matrix.max.coordX = value - this.matrix.min.coordX;

		this.incrementVersion();
	}

	public final void setScaleY(float value)
	{
		this.matrix.max.coordY = value - this.matrix.min.coordY;

		this.incrementVersion();
	}

	public final void multiplyBy(PointPair transformation)
	{
		transformation.copyTo(this.matrix);

		this.incrementVersion();
	}

	/**
	 * Returns the live matrix; changes made through it do not advance the version.
	 */
	public final PointPair getMatrix()
	{
		return this.matrix;
	}

	public final com.belvovio.signature.internal.drawing8.RectangleF2 transformRect(com.belvovio.signature.internal.drawing8.RectangleF2 rectangle)
	{
		// Example: the rectangle (10, 20, 100, 50) with min (0.1, 0.2) and max (0.5, 0.5) gives
		// (20, 30, 50, 25).
		return new com.belvovio.signature.internal.drawing8.RectangleF2(
				rectangle.getX() + (this.matrix.min.coordX * rectangle.getWidth())
				, rectangle.getY() + (this.matrix.min.coordY * rectangle.getHeight())
				, this.matrix.max.coordX * rectangle.getWidth()
				, this.matrix.max.coordY * rectangle.getHeight()
				);
	}

	public static final PointPair IDENTITY = new PointPair(PointF4.EMPTY.duplicate(), PointF4.UNIT.duplicate());

	public static boolean isNonDefaultMatrix(PointPair value)
	{
		// Returns false only when min equals EMPTY and max equals UNIT; any other value counts as
		// non-default.
		if (!PointF4.opInequality(value.min, PointF4.EMPTY)
				&& !PointF4.opInequality(value.max, PointF4.UNIT))
		{
			return false;
		}
		return true;
	}

	public final void reset()
	{
		// Restores the identity values and, through multiplyBy, bumps the version.
		this.multiplyBy(IDENTITY.copy());
	}

	@Override
	public boolean equals(Object obj)
	{
		Transform2D transform = com.belvovio.signature.internal.util2.TypeHelper.cast(obj, Transform2D.class);

		if (transform == null)
		{
			return false;
		}

		return this.equalsTransform(transform);
	}

	public final boolean equalsTransform(Transform2D obj)
	{
		if (obj == null)
		{
			return false;
		}

		return PointPair.areEqual(this.matrix, obj.matrix);
	}

	@Override
	public int hashCode()
	{
		// A constant hash keeps equal transforms hashing alike, whatever their matrices hold.
		return 23454;
	}
}
