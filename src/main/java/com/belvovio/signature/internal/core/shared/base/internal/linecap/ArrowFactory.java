/*
 * Chooses the line-cap decorator for one end of a stroke from the pen's start or end cap code.
 * Codes 1 to 3 pick a simple cap when the pen transform is identity, and otherwise a cap built
 * from half the pen width and the transform scale. Codes 17 to 20 map to fixed caps, and 255
 * inspects the pen's custom cap. Erasing, unknown codes and a failing custom-cap lookup all give
 * null, so callers must treat null as "draw no cap".
 */
package com.belvovio.signature.internal.core.shared.base.internal.linecap;

import com.belvovio.signature.internal.c.a.b.internal.caps.ArrowCap;
import com.belvovio.signature.internal.c.a.b.internal.caps.CircleCap;
import com.belvovio.signature.internal.c.a.b.internal.caps.ParallelogramCap;
import com.belvovio.signature.internal.c.a.b.internal.caps.QuadCap;
import com.belvovio.signature.internal.c.a.b.internal.caps.RoundCap;
import com.belvovio.signature.internal.c.a.b.internal.caps.SidedCap;
import com.belvovio.signature.internal.c.a.b.internal.caps.SquareCap;
import com.belvovio.signature.internal.c.a.b.internal.caps.TransformedCap;
import com.belvovio.signature.internal.c.a.b.internal.caps.TriangleCap;
import com.belvovio.signature.internal.c.a.b.internal.caps.WedgeCap;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.RenderState;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.shapes3.PathTransformer;
import com.belvovio.signature.internal.shapes3.ShapeOutliner;

public class ArrowFactory
{
	/**
	 * The start flag picks the pen's start cap, otherwise its end cap; erase returns before the
	 * pen is read.
	 */
	public static LineDecorator createArrow(RenderState state, boolean erase, boolean start)
	{
		if (erase)
			return null;
		
		Pen2 pen = state.getStrokeParams().getPen();
		int capType = start ? pen.getStartCap() : pen.getEndCap();
		
		switch (capType)
		{
			// The default label shares the case 0 branch, so any unlisted code, for example 7,
			// gives null just like 0.
			default:
			case 0:
				return null;

			case 1:
				if ((pen.getTransform().isIdentity()))
					return new RoundCap();
				else
					return new SidedCap(pen.getWidth() / 2f, pen.getTransform().getScale());

			case 2:
				if (pen.getTransform().isIdentity())
					return new TriangleCap();
				else
					return new ArrowCap(pen.getWidth() / 2f, pen.getTransform().getScale());

			case 3:
				if (pen.getTransform().isIdentity())
					return new ParallelogramCap();
				else
					return new QuadCap(pen.getWidth() / 2f, pen.getTransform().getScale());

			case 17:
				return new SquareCap();

			case 18:
				// Unlike the sided caps, this cap receives the full pen width.
				return new CircleCap(pen.getWidth());

			case 19:
				// This cap uses the render state's transform, not the pen's transform.
				return new TransformedCap(state.getTransform(), state.getStrokeParams());

			case 20:
				return new WedgeCap();

			case 255: //custom cap
				try
				{
					// Compound custom caps are outlined from the whole render state; other custom
					// caps are transformed as a path. An ArgumentException2 from the lookup yields
					// null.
					if ((start ? pen.getCustomStartCap() : pen.getCustomEndCap()).isCompound())
						return new ShapeOutliner(state);
					else
						return new PathTransformer(state.getTransform(), state.getStrokeParams());
				}
				catch (ArgumentException2 e)
				{
					return null;
				}
		}
	}
}
