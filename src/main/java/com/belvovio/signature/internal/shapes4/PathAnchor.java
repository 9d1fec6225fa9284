/*
 * Holds a point with x and y offsets; the no-argument constructor leaves the point null and the
 * offsets zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.drawing.shapes4.system.core.drawing.PointF2;

final class PathAnchor
{
	PointF2 point;
	float offsetX;
	float offsetY;
	
	public PathAnchor()
	{
	}
	
	PathAnchor(PointF2 point, float offsetX, float offsetY)
	{
		this.point = point;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
}
