package com.belvovio.signature.internal.c.a.a.g.wrap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class TileWrapMode implements WrapMode
{
	/**
	 *       The bounds of the tiled brush.
	 */
	protected FloatRectangle bounds;
	/**
	 * Inclusive last coordinate of the tile. Bounds x=0, width 4 give maxX 3, so anything past 3
	 * is clamped back to 3.
	 */
	protected float maxX;
	protected float maxY;
	
	/**
	 *       Initializes a new instance of the {@see TileWrapMode} class.
	 */
	/**
	 * @param bounds The bounds.
	 */
	public TileWrapMode(FloatRectangle bounds)
	{
		// Built from the scalar values, so later changes to the caller's rectangle do not move the
		// tile.
		this.bounds = new FloatRectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		maxX = this.bounds.getX() + this.bounds.getWidth() - 1;
		maxY = this.bounds.getY() + this.bounds.getHeight() - 1;
	}
	
	/**
	 *       Wraps the specified point.
	 */
	/**
	 * @param point The point.
	 * @param wrappedPoint The wrapped point.
	 */
	@Override
	public void wrap(PointF2 point, PointF2 wrappedPoint)
	{
		// Points already inside are still clamped below, since they may lie between maxX and the
		// right edge.
		if (bounds.contains(point.getX(), point.getY()))
		{
			wrappedPoint.setX(point.getX());
			wrappedPoint.setY(point.getY());
		}
		else
		{
			wrapOutside(point, wrappedPoint);
		}

		// Clamping runs only after both axes are wrapped.
		clampPoint(wrappedPoint);
	}
	
	/**
	 *       Wraps the outside.
	 */
	/**
	 * @param point The point.
	 * @param wrappedPoint The wrapped point.
	 */
	protected void wrapOutside(PointF2 point, PointF2 wrappedPoint)
	{
		wrapX(point, wrappedPoint);
		wrapY(point, wrappedPoint);
	}
	
	/**
	 *       Wraps the x coordinate of the point.
	 */
	/**
	 * @param point The point.
	 * @param wrappedPoint The wrapped point.
	 */
	protected void wrapX(PointF2 point, PointF2 wrappedPoint)
	{
		if (point.getX() < bounds.getX())
		{
		    int dX = tileIndexX(point);
		    // Left of the tile, shift right by whole widths. With x=-1, left 0, width 4: dX=1,
		    // giving 3. With x=-4, dX=1, giving 0.
		    wrappedPoint.setX(point.getX() + dX * bounds.getWidth());
		}
		else
		{
			float localX = point.getX() - bounds.getX();
			// localX is never negative here, so the remainder lies in [0, width). With x=9, width
			// 4 this gives 1.
			float localWrappedX = localX % bounds.getWidth();
			// Float rounding can leave a remainder just under the width. Snapping it to 0 keeps
			// exact multiples at the tile start.
			if (Math.abs(localWrappedX - bounds.getWidth()) < 1e-5)
			{
				localWrappedX = 0;
			}

			// any required clamping will be done after both x and y coordinates are converted
			wrappedPoint.setX(localWrappedX + bounds.getX());
		}
	}
	
	/**
	 *       Wraps the y coordinate of the point.
	 */
	/**
	 * @param point The point.
	 * @param wrappedPoint The wrapped point.
	 */
	protected void wrapY(PointF2 point, PointF2 wrappedPoint)
	{
		if (point.getY() < bounds.getY())
		{
		    int dY = tileIndexY(point);
		    // Same rule as x: y=-1, top 0, height 4 gives 3.
		    wrappedPoint.setY(point.getY() + dY * bounds.getHeight());
		}
		else
		{
			float localY = point.getY() - bounds.getY();
			// Remainder in [0, height). A value that rounds to the height is snapped to 0 below.
			float localWrappedY = localY % bounds.getHeight();
			if (Math.abs(localWrappedY - bounds.getHeight()) < 1e-5)
			{
				localWrappedY = 0;
			}

			// any required clamping will be done after both x and y coordinates are converted
			wrappedPoint.setY(localWrappedY + bounds.getY());
		}
	}
	
	/**
	 *       Clamps the point into the bounds rectangle.
	 */
	/**
	 * @param point The point.
	 */
	protected void clampPoint(PointF2 point)
	{
		clampX(point);
		clampY(point);
	}
	
	/**
	 *       Clamps the x coordinate of the point.
	 */
	/**
	 * @param point The point.
	 */
	protected void clampX(PointF2 point)
	{
		if (point.getX() < bounds.getX())
		{
			point.setX(bounds.getX());
		}

		if (point.getX() > maxX)
		{
			point.setX(maxX);
		}
	}
	
	/**
	 *       Clamps the y coordinate of the point.
	 */
	/**
	 * @param point The point.
	 */
	protected void clampY(PointF2 point)
	{
		if (point.getY() < bounds.getY())
		{
			point.setY(bounds.getY());
		}

		if (point.getY() > maxY)
		{
			point.setY(maxY);
		}
	}
	
	/**
	 *       Returns the index of the tiles on x coordinate.
	 */
	/**
	 * @param point The point.
	 * @return Index of the tile.
	 */
	protected int tileIndexX(PointF2 point)
	{
		if (point.getX() < bounds.getX())
		{
			// -1 -> 1
			// example:
			// x=-1 w=4 => 1
			return (int)Math.ceil((bounds.getX() - point.getX()) / bounds.getWidth());
		}
		else
		{
			// 0 -> 0
			// width -> 1
			// width*n -> n
			// example:
			// x=0 width=4 => 0
			// x=4 width=4 => 1
			// x=8 width=4 => 2
			return (int)((point.getX() - bounds.getX()) / bounds.getWidth());
		}
	}
	
	/**
	 *       Returns the index of the tiles on y coordinate.
	 */
	/**
	 * @param point The point.
	 * @return Index of the tile.
	 */
	protected int tileIndexY(PointF2 point)
	{
		if (point.getY() < bounds.getY())
		{
			// -1 -> 1
			// example:
			// y=-1 h=4 => 1
			return (int)Math.ceil((bounds.getY() - point.getY()) / bounds.getHeight());
		}
		else
		{
			// 0 -> 0
			// H -> 1
			// H*n -> n
			// example:
			// y=0 h=4 => 0
			// y=4 h=4 => 1
			// y=8 h=4 => 2
			return (int)((point.getY() - bounds.getY()) / bounds.getHeight());
		}
	}
}
