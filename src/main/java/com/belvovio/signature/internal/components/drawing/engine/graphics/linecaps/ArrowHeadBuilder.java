/*
 * Builds an arrow-style cap where a path segment leaves a base point. It finds the point at the
 * cap length from the base, then emits a move to the cap origin, a line to that point and the rest
 * of the segment. The kind sets the cap length as a multiple of stroke width, and for kind 20 an
 * offset that moves the cap origin along the cap. Each process method records the unit direction
 * from the base point toward the cap point and marks the state capped. If the segment ends within
 * the cap length, only the direction is recorded. createCapState stores the cap length in the
 * state once, and the process methods read it from there.
 */
package com.belvovio.signature.internal.components.drawing.engine.graphics.linecaps;

import com.belvovio.signature.internal.components.drawing.engine.graphics.curves.MathUtil;
import com.belvovio.signature.internal.components.drawing.engine.graphics.geometry.Geometry;
import com.belvovio.signature.internal.components.drawing.engine.graphics.geometry.LineSegment;
import com.belvovio.signature.internal.path.PathItem;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;
import com.belvovio.signature.internal.components.drawing.engine.graphics.primitives.PointF2;

public class ArrowHeadBuilder extends EndCapBuilder<OneBppIndexedSource>
{
	/**
	 * Selects both the cap length and the base offset; any value other than 17 to 20 gives a
	 * zero-length cap.
	 */
	private int kind;

	public ArrowHeadBuilder(StrokeStyle stroke, int kind)
	{
		super(stroke);
		this.kind = kind;
	}

	/**
	 * Example with stroke width 4: kind 17 gives 2.9, kinds 18 and 19 give 4, and kind 20 gives
	 * sqrt(3)*4, about 6.93.
	 */
	protected float getCapLength()
	{
		switch (kind)
		{
			default:
				return 0f;

			case 17:
				return 0.725f * stroke.getWidth();

			case 18:
				return 1.0f * stroke.getWidth();

			case 19:
				return 1.0f * stroke.getWidth();

			case 20:
				return (float) Math.sqrt(3.0) * stroke.getWidth();
		}
	}

	/**
	 * Only kind 20 has a non-zero offset: half its cap length, about 3.46 for stroke width 4.
	 */
	protected float getBaseOffset()
	{
		switch (kind)
		{
			default:
			case 17:
			case 18:
			case 19:
				return 0f;

			case 20:
				return getCapLength() / 2.0f;
		}
	}

	@Override
	protected OneBppIndexedSource createCapState()
	{
		OneBppIndexedSource result = new OneBppIndexedSource();
		// The cap length is computed once here; processLine, processQuad and processCubic read it
		// from the state instead of calling getCapLength.
		result.capLength = getCapLength();
		return result;
	}

	@Override
	protected void processLine(OneBppIndexedSource state)
	{
		float x2 = state.coords[0];
		float y2 = state.coords[1];
		float x1 = state.currentX;
		float y1 = state.currentY;

		// Distance is measured from the base point, not from the current point, so earlier
		// segments count toward reaching the cap length.
		double distance = Geometry.distance(state.baseX, state.baseY, x2, y2);
		float angle = getBaseOffset();

		// When the segment end is still inside the cap, no items are appended and capped is left
		// unchanged. With a zero cap length the distance test can never pass, so the else branch
		// runs.
		if ((distance < state.capLength) && (Math.abs(angle) < state.capLength))
		{
			float[] factor = vectors.unitVector(state.baseX, state.baseY, x2, y2);
			state.direction = new PointF2(factor[0], factor[1]);
		}
		else
		{
			PointF2 baseCenter = new PointF2(state.baseX, state.baseY);
			// arrowPoint is where the cap ends on this straight segment; the drawn line continues
			// from it to the segment end.
			PointF2 arrowPoint = pointOnLine(state.capLength, state.baseX, state.baseY, x1, y1, x2, y2);

			PointF2 arrowOrigin = baseCenter;
			// Only kind 20 reaches this branch; it moves the origin from the base centre toward
			// arrowPoint by the offset.
			if (angle != 0f)
			{
				LineSegment segment = new LineSegment(baseCenter, arrowPoint);
				arrowOrigin = Geometry.pointAlong(segment, baseCenter, arrowPoint, angle);
			}

			// When the segment starts exactly at the base point, the line runs from the origin
			// straight to the end without a vertex at arrowPoint.
			if (state.baseX == x1 && state.baseY == y1)
			{
				state.segments.append(PathItem.moveTo(arrowOrigin.getX(), arrowOrigin.getY()));
				state.segments.append(PathItem.lineTo(x2, y2));
			}
			else
			{
				state.segments.append(PathItem.moveTo(arrowOrigin.getX(), arrowOrigin.getY()));
				state.segments.append(PathItem.lineTo(arrowPoint.getX(), arrowPoint.getY()));
				state.segments.append(PathItem.lineTo(x2, y2));
			}

			// The direction points toward arrowPoint rather than the segment end, so it follows
			// the cap itself.
			float[] factor = vectors.unitVector(state.baseX, state.baseY, arrowPoint.getX(), arrowPoint.getY());
			state.direction = new PointF2(factor[0], factor[1]);
			state.capped = true;
		}

		// Moves the current point to the segment end so that the next segment starts there.
		setCurrentPoint(state, x2, y2);
	}

	@Override
	protected void processQuad(OneBppIndexedSource state)
	{
		float x1 = state.coords[0];
		float y1 = state.coords[1];
		float x2 = state.coords[2];
		float y2 = state.coords[3];

		double distance = Geometry.distance(state.baseX, state.baseY, x2, y2);
		float angle = getBaseOffset();

		if ((distance < state.capLength) && (Math.abs(angle) < state.capLength))
		{
			float[] factor = vectors.unitVector(state.baseX, state.baseY, x2, y2);
			state.direction = new PointF2(factor[0], factor[1]);
		}
		else
		{
			// t is the curve parameter where the cap ends; arrowPoint is the quadratic evaluated
			// at that t from the current point.
			float t = quadParameterAt(state.capLength, state.baseX, state.baseY, state.currentX, state.currentY, x1, y1, x2, y2);
			PointF2 arrowPoint = Geometry.quadPoint(t, state.currentX, state.currentY, x1, y1, x2, y2);


			PointF2 baseCenter = new PointF2(state.baseX, state.baseY);

			PointF2 arrowOrigin = baseCenter;
			if (angle != 0f)
			{
				LineSegment segment = new LineSegment(baseCenter, arrowPoint);
				arrowOrigin = Geometry.pointAlong(segment, baseCenter, arrowPoint, angle);
			}


			state.segments.append(PathItem.moveTo(arrowOrigin.getX(), arrowOrigin.getY()));
			state.segments.append(PathItem.lineTo(arrowPoint.getX(), arrowPoint.getY()));

			// The curve is split at t and only the second part is kept; its points from index 2 on
			// replace the control and end points, so the quadTo continues on from arrowPoint.
			float[] srcLevel1 = new float[8];
			float[] dstLevel1 = new float[8];
			MathUtil.splitCurve(
					t,
					new float[] { state.currentX, state.currentY, x1, y1, x2, y2 }, 0,
					srcLevel1, 0,
					dstLevel1, 0);

			x1 = dstLevel1[2];
			y1 = dstLevel1[3];
			x2 = dstLevel1[4];
			y2 = dstLevel1[5];

			// x2 and y2 now hold the end point of the second part, which the current point moves
			// to below.
			state.segments.append(PathItem.quadTo(x1, y1, x2, y2));
			float[] factor = vectors.unitVector(state.baseX, state.baseY, arrowPoint.getX(), arrowPoint.getY());
			state.direction = new PointF2(factor[0], factor[1]);
			state.capped = true;
		}

		setCurrentPoint(state, x2, y2);
	}

	@Override
	protected void processCubic(OneBppIndexedSource state)
	{
		float x1 = state.coords[0];
		float y1 = state.coords[1];
		float x2 = state.coords[2];
		float y2 = state.coords[3];
		float x3 = state.coords[4];
		float y3 = state.coords[5];

		double distance = Geometry.distance(state.baseX, state.baseY, x3, y3);
		float angle = getBaseOffset();

		if ((distance < state.capLength) && (Math.abs(angle) < state.capLength))
		{
			float[] factor = vectors.unitVector(state.baseX, state.baseY, x3, y3);
			state.direction = new PointF2(factor[0], factor[1]);
		}
		else
		{
			// Cubic case of the same steps: find t at the cap length, evaluate the point, split
			// and keep the part after t.
			float t = cubicParameterAt(state.capLength, state.baseX, state.baseY, state.currentX, state.currentY, x1, y1, x2, y2, x3, y3);
			PointF2 arrowPoint = Geometry.cubicPoint(t, state.currentX, state.currentY, x1, y1, x2, y2, x3, y3);


			PointF2 baseCenter = new PointF2(state.baseX, state.baseY);
			PointF2 arrowOrigin = baseCenter;
			if (angle != 0f)
			{
				LineSegment segment = new LineSegment(baseCenter, arrowPoint);
				arrowOrigin = Geometry.pointAlong(segment, baseCenter, arrowPoint, angle);
			}


			state.segments.append(PathItem.moveTo(arrowOrigin.getX(), arrowOrigin.getY()));
			state.segments.append(PathItem.lineTo(arrowPoint.getX(), arrowPoint.getY()));

			float[] srcLevel1 = new float[8];

			float[] dstLevel1 = new float[8];

			MathUtil.splitCurve(
					t,
					new float[] { state.currentX, state.currentY, x1, y1, x2, y2, x3, y3 }, 0,
					srcLevel1, 0,
					dstLevel1, 0);

			x1 = dstLevel1[2];
			y1 = dstLevel1[3];
			x2 = dstLevel1[4];
			y2 = dstLevel1[5];
			x3 = dstLevel1[6];
			y3 = dstLevel1[7];

			state.segments.append(PathItem.cubicTo(x1, y1, x2, y2, x3, y3));
			float[] factor = vectors.unitVector(state.baseX, state.baseY, arrowPoint.getX(), arrowPoint.getY());
			state.direction = new PointF2(factor[0], factor[1]);
			state.capped = true;
		}

		// The current point moves to the cubic's end in both branches.
		state.currentX = x3;
		state.currentY = y3;
	}
}
