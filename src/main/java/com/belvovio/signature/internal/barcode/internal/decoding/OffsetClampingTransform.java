/*
 * Runs a wrapped PointTransform on a flat array of x,y pairs, then pulls points that land one step
 * outside a box back to its edge. The box comes from setOffset, so it should be called before
 * transform; until then both offsets are 0. The forward pass silently stops on a point far outside
 * the box, while the backward pass throws.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;

public class OffsetClampingTransform extends PointTransform
{

	private final PointTransform delegate;
	private float offsetX;
	private float offsetY;

	public OffsetClampingTransform(PointTransform delegate)
	{
		this.delegate = delegate;
	}

	public void setOffset(float offsetX, float offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Rounds and clamps samples to the offset bounds.
	 */
	private void clampToBounds(float[] points)
	{
		// Offsets are truncated toward zero, so 100.7 gives tx = 100 and in-range coordinates are
		// 0..99.
		int tx = (int) offsetX;
		int ty = (int) offsetY;

		// Each pass runs only while the previous pair needed a change, so it stops after the first
		// pair that needed none.
		boolean unstable = true;

		// Forward pass
		for (int i = 0; i < points.length && unstable; i += 2)
		{
			int x = (int) points[i];
			int y = (int) points[i + 1];

			// point is outside the source area
			if (x > tx) --x;
			if (y > ty) --y;
			if (x < -1 || x > tx || y < -1 || y > ty)
			{
				return;
			}

			unstable = false;

			if (x == -1)
			{
				points[i] = 0;
				unstable = true;
			}
			else if (x == tx)
			{
				points[i] = tx - 1;
				unstable = true;
			}

			if (y == -1)
			{
				points[i + 1] = 0;
				unstable = true;
			}
			else if (y == ty)
			{
				points[i + 1] = ty - 1;
				unstable = true;
			}
		}

		boolean initialUnstable = true;

		// Backward pass - this is the one that throws
		for (int i = points.length - 2; i >= 0 && initialUnstable; i -= 2)
		{
			int x = (int) points[i];
			int y = (int) points[i + 1];

			if (x < -1 || x > tx || y < -1 || y > ty)
			{
				throw new InvalidOperationException2();
			}
			initialUnstable = false;

			if (x == -1)
			{
				points[i] = 0;
				initialUnstable = true;
			}
			else if (x == tx)
			{
				points[i] = tx - 1;
				initialUnstable = true;
			}
			if (y == -1)
			{
				points[i + 1] = 0;
				initialUnstable = true;
			}
			else if (y == ty)
			{
				points[i + 1] = ty - 1;
				initialUnstable = true;
			}
		}
	}

	@Override
	public void transform(float[] points)
	{
		delegate.transform(points);
		clampToBounds(points);
	}
}
