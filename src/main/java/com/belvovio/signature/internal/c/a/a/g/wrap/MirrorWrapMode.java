package com.belvovio.signature.internal.c.a.a.g.wrap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

/**
 * Tiling where odd-numbered tiles are flipped on the chosen axes. Points inside the bounds are
 * never flipped.
 */
public class MirrorWrapMode extends TileWrapMode
{
	/// Mirror on the x
	private boolean mirrorX;

	/// Mirror on the y
	private boolean mirrorY;

	/**
	 * Initializes a new instance of the {@see MirrorWrapMode} class.
	 */
	public MirrorWrapMode(FloatRectangle bounds, boolean mirrorX, boolean mirrorY)
	{
	    super(bounds);
		this.mirrorX = mirrorX;
		this.mirrorY = mirrorY;
	}

	/**
	 *  Wraps the outside.
	 */
	@Override
	protected void wrapOutside(PointF2 point, PointF2 wrappedPoint)
	{
		// Reflection is applied to the already tiled coordinate, and the parity is taken from the
		// original point.
		super.wrapOutside(point, wrappedPoint);

		if (mirrorX)
		{
			reflectX(point,wrappedPoint);
		}

		if (mirrorY)
		{
			reflectY(point, wrappedPoint);
		}
	}

	/**
	 *       Reflects the x.
	 */
	/**
	 * @param point The point.
	 */
	private void reflectX(PointF2 point, PointF2 wrappedPoint)
	{
		// Tile index 1 lies on both sides of the bounds, so x=-1 and x=width both flip. The flip
		// maps left..maxX onto itself: with 0..3, 0 becomes 3 and 3 becomes 0.
		boolean reflect = tileIndexX(point) % 2 != 0;
		if (reflect)
		{
			wrappedPoint.setX(bounds.getX() + maxX - wrappedPoint.getX());
		}
	}

	/**
	 *       Reflects the y.
	 */
	/**
	 * @param point The point.
	 */
	private void reflectY(PointF2 point, PointF2 wrappedPoint)
	{
		boolean reflect = tileIndexY(point) % 2 != 0;
		if (reflect)
		{
			wrappedPoint.setY(bounds.getY() +maxY - wrappedPoint.getY());
		}
	}
}
