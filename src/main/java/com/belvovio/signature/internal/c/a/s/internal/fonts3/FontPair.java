/*
 * Pairs a ShapeObject with the AffineMatrix that goes with it; both are set only in the
 * constructor and read through getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontPair
{
	public FontPair(ShapeObject shape, AffineMatrix matrix)
	{
		this.shape = shape;
		this.matrix = matrix;
	}
	private ShapeObject shape;

	public final ShapeObject getShape()
	{
		return shape;
	}
	private AffineMatrix matrix;

	public final AffineMatrix getMatrix()
	{
		return matrix;
	}
}
