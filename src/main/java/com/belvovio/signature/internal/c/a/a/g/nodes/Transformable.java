package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;

/**
 * Element that provides possibility to apply matrix transformation.
 * 
 */
public interface Transformable
{
	/**
	 * Changes the element in place; BezierSegment2 applies the matrix to all four points.
	 */
	void transform(Matrix2 matrix);
}
