/*
 * Builds an axis-aligned bounding box from points, each widened by a margin t on every side.
 * addPoint, addPoints and addPointGroups first map points through the context's current transform,
 * while updateBoundsWithPoints takes them as given. The four limits start as sentinels, so
 * getBounds before any point is added yields left and top at Float.MAX_VALUE and right and bottom
 * at -Float.MAX_VALUE.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

public class BoundsCalculator
{
	private final RenderContext context;
	private float minX = Float.MAX_VALUE;
	private float minY = Float.MAX_VALUE;
	private float maxX = -Float.MAX_VALUE;
	private float maxY = -Float.MAX_VALUE;

	public BoundsCalculator(RenderContext context)
	{
		this.context = context;
	}

	public void addPoint(PointF2 point, float t)
	{
		PointF2[] pt = new PointF2[] { point };
		context.getState().getTransform().transformPoints(pt);
		// The transformed point is read back from the one-element array, so the transform's result
		// lands in pt[0].
		updateBoundsWithPoint(pt[0], t);
	}

	public void addPoints(PointF2[] points, float t)
	{
		// The transform is applied to the caller's array before the loop, so each bound update
		// sees transformed coordinates.
		context.getState().getTransform().transformPoints(points);
		for (int i = 0; i < points.length; i++)
		{
			updateBoundsWithPoint(points[i], t);
		}
	}

	public void addPointGroups(PointF2[][] groups, float t)
	{
		for (int i = 0; i < groups.length; i++)
		{
			addPoints(groups[i], t);
		}
	}

	// Updates the bounds without applying the current transform
	public void updateBoundsWithPoints(PointF2[] points, float t)
	{
		for (int i = 0; i < points.length; i++)
		{
			updateBoundsWithPoint(points[i], t);
		}
	}

	private void updateBoundsWithPoint(PointF2 pt, float t)
	{
		// The point is treated as a square of half-size t; for example (10, 20) with t = 2 extends
		// the box to cover 8..12 by 18..22.
		minX = Math.min(minX, pt.getX() - t);
		minY = Math.min(minY, pt.getY() - t);
		maxX = Math.max(maxX, pt.getX() + t);
		maxY = Math.max(maxY, pt.getY() + t);
	}

	public RectangleF2 getBounds()
	{
		return RectangleF2.fromLTRB(minX, minY, maxX, maxY);
	}
}
