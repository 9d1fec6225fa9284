/*
 * Builds a Chain from a Triangle and runs it through fixed sequences of CurveFitter and QuadFitter
 * stages, passing the bitmap to the stages that read pixels. buildChain applies only corner, end
 * and smoothing steps. The other two builders end with the two quad stages and attach a contour
 * only when the chain they get back is not null. buildFilteredChain adds a caller-driven reshaping
 * step and a segment refinement between its smoothing passes.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry3;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.embedded.imaging.engine.internal.common.Callback;

// Assembles chains from triangles and refines their shape.
public class ChainFactory
{

	/**
	 * Light build with no quad fitting and no contour, so it never returns null.
	 */
	public static Chain buildChain(Triangle triangle, ByteBitmap2 image)
	{
		// The stage results are not reassigned, so the object returned is this instance.
		Chain chain = new Chain(triangle);
		CurveFitter.refineCorners(chain);
		CurveFitter.normalizeEnds(chain);
		CurveFitter.smoothCurve(chain, image);
		return chain;
	}

	// May return null if quad fitting fails
	public static Chain buildTrimmedChain(Triangle triangle, ByteBitmap2 image)
	{
		// Each stage's returned chain feeds the next, so the order of the calls below is the order
		// the shape is refined in.
		Chain chain = new Chain(triangle);

		chain = CurveFitter.refineCorners(chain);
		chain = CurveFitter.smoothCurve(chain, image);
		chain = CurveFitter.simplifyCurve(chain, image);
		chain = CurveFitter.normalizeEnds(chain);
		chain = QuadFitter.refineQuad(chain, image, true);
		chain = QuadFitter.adjustQuad(chain, image, true);
		// A null from the last quad stage is passed on to the caller, and no contour is built.
		if (null == chain)
		{
			return null;
		}
		// The contour is built last, so it reflects the shape after all fitting stages.
		chain.contour = chain.buildContour();
		return chain;
	}

	// Compute filtered chain around the given triangle
	// May return null if quad fitting fails
	public static Chain buildFilteredChain(Triangle triangle, ByteBitmap2 image,
			final Callback<Endpoint> prio, boolean ordered)
	{
		// Same tail as buildTrimmedChain, but simplifyCurve is replaced by a reshaping pass and a
		// segment refinement with fixed parameters.
		Chain chain = new Chain(triangle);

		chain = CurveFitter.refineCorners(chain);
		chain = CurveFitter.smoothCurve(chain, image);

		// The callback and the ordered flag are passed only to this stage; smoothing runs once
		// before it and again after it.
		chain = CurveFitter.reshapeCurve(chain, prio, ordered);

		chain = CurveFitter.smoothCurve(chain, image);
		chain = CurveFitter.refineSegments(chain, image, 5.0, 20.0, 0.5, 3);

		chain = CurveFitter.normalizeEnds(chain);
		chain = QuadFitter.refineQuad(chain, image, true);
		chain = QuadFitter.adjustQuad(chain, image, true);
		if (null == chain)
		{
			return null;
		}
		chain.contour = chain.buildContour();
		return chain;
	}

}
