/*
 * Has the same shape as MatrixPair: two Point2 values that start as new instances and go through
 * copy() on get and set, so a null setter argument throws NullPointerException.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Point2;

public class MatrixRecord extends RegionHolder 
{
	private Point2 matrix;
	private Point2 inverse;

	public MatrixRecord() 
	{
		matrix = new Point2();
		inverse = new Point2();
	}

	public Point2 getMatrix() { return matrix.copy(); }

	public void setMatrix(Point2 value) 
	{ 
		matrix = value.copy(); 
	}

	public Point2 getInverse() { return inverse.copy(); }

	public void setInverse(Point2 value) { inverse = value.copy(); }
}
