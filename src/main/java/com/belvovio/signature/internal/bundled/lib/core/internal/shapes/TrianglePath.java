/*
 * Builds a closed triangular path through three points, in the order given.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.shapes;

import com.belvovio.signature.internal.drawing4.PointF2;

import java.awt.geom.Path2D;

class TrianglePath extends Path2D.Double {

	public TrianglePath(PointF2 p1, PointF2 p2, PointF2 p3) 
	{
		moveTo(p1.getX(), p1.getY());
		lineTo(p2.getX(), p2.getY());
		lineTo(p3.getX(), p3.getY());
		closePath();
	}
}
