/*
 * A FlowDirection whose forward, reverse and rectangle transforms return their input unchanged,
 * and whose factory builds one of three node types chosen by the left code.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

final class AlignmentTransform extends FlowDirection
{
	@Override
	public final long applyForward(long f)
	{
		return f;
	}

	@Override
	public final long applyReverse(long f)
	{
		return f;
	}

	@Override
	public final RectF applyTo(RectF rc)
	{
		return rc;
	}

	@Override
	public final GeometryScaler createNode(int scale, int left)
	{
		// The scale argument is ignored here; only codes 0, 1 and 2 are accepted, and any other
		// code throws.
		switch (left)
		{
			case 0:
				return new BaselineShiftAdjuster();
			case 1:
				return new CenterAlignNode();
			case 2:
				return new IdentityTransform2();
			default:
				throw new IllegalStateException("Unexpected node alignment.");
		}
	}
}
