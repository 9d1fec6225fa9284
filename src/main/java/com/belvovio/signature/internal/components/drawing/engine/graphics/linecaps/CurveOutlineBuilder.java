/*
 * Builds an end cap shaped by an anchor's stroke path and fits it to the path's line segments. Its
 * state is a Compositor, flagged shortSegment when twice the cap length is less than the cap
 * metrics' length. When the metric scale is not negative, that flag stops the cap from breaking,
 * and in emitSegment it takes the place of the distance checks. Otherwise emitSegment compares the
 * distance from the base point with the inset and with the cap length to decide whether to emit
 * nothing, restart the segment list or append the line and rotate the cap path. The state hooks
 * and processLine all route to the same Compositor methods.
 */
package com.belvovio.signature.internal.components.drawing.engine.graphics.linecaps;

import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.components.drawing.engine.graphics.geometry.Geometry;
import com.belvovio.signature.internal.path.PathItem;
import com.belvovio.signature.internal.path.PathItemList;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;
import com.belvovio.signature.internal.components.drawing.engine.graphics.primitives.PointF2;

public class CurveOutlineBuilder extends ShapePathRenderer
{
	public CurveOutlineBuilder(StrokeStyle stroke, FillStrokePath pash)
	{
		super(stroke, pash);
	}

	@Override
	protected GraphicsPath2 getCapPath()
	{
		return capShape.getStrokePath();
	}

	protected Compositor createState()
	{
		return new Compositor();
	}

	/**
	 * Example: cap length 3 and metric length 10 give 6 < 10, so shortSegment is set. The cast
	 * relies on newState below supplying Compositor instances.
	 */
	protected Compositor createTrackedState()
	{
		Compositor result = (Compositor) super.prepareState();
		if (2 * getCapLength() < capMetrics.getLength())
		{
			result.shortSegment = true;
		}
		return result;
	}

	@Override
	protected float getCapScale()
	{
		// Example: base scale 4, metric scale 1 and metric length 5 give 4 < 5, so the scale is
		// halved to 2; a negative metric scale leaves it unchanged.
		float result = super.getCapScale();
		if ((capMetrics.getScale() >= 0) && (result * capMetrics.getScale() < capMetrics.getLength()))
		{
			result /= 2;
		}

		return result;
	}

	/**
	 * Returns false only for a short segment whose metric scale is not negative.
	 */
	protected boolean canBreak(Compositor state)
	{
		if (state.shortSegment && (capMetrics.getScale() >= 0))
		{
			return false;
		}

		return true;
	}

	protected void emitSegment(Compositor state)
	{
		float x2 = state.coords[0];
		float y2 = state.coords[1];
		float x1 = state.currentX;
		float y1 = state.currentY;

		double distance = Geometry.distance(state.baseX, state.baseY, x2, y2);

		// In the short case a line is appended unless the metric scale is negative and the end is
		// still inside the cap length.
		if (state.shortSegment)
		{
			if (!((capMetrics.getScale() < 0) && (distance < state.capLength)))
			{
				state.segments.append(PathItem.lineTo(x2, y2));
				state.capped = true;
			}
		}
		else if (distance < (capShape.getBaseInset() * stroke.getWidth()))
		{
			// Nothing is emitted for a segment shorter than the cap's inset.
		}
		else if (distance == state.capLength)
		{
			// Exactly at the cap length with clearOnCap set, earlier items are dropped and the
			// list restarts with a line to the end; without clearOnCap nothing is appended.
			if (state.clearOnCap)
			{
				state.segments.clear();
				state.segments.append(PathItem.lineTo(x2, y2));
				state.capped = true;
			}
		}
		else if (distance > state.capLength)
		{
			if (state.clearOnCap)
			{
				// The cap-space point (0, capOffset) is mapped onto the segment. The point is
				// added only when it lies more than 0.01 from the current point, which avoids a
				// zero-length line.
				PointF2 factor = transformCapPoint(state, x2, y2, new PointF2(0, state.capOffset));
				state.segments.clear();

				if (!Geometry.nearlyEqual(factor, new PointF2(state.currentX, state.currentY), 0.01f))
				{
					state.segments.append(PathItem.lineTo(factor.getX(), factor.getY()));
				}

				state.segments.append(PathItem.lineTo(x2, y2));
				state.capped = true;
			}
			else
			{
				state.segments.append(PathItem.lineTo(x2, y2));
				state.capped = true;

				// The cap is rotated only when the segment does not start at the base point.
				if (state.baseX != x1 || state.baseY != y1)
				{
					float angle = rotationAngle(state, x1, y1, x2, y2);
					if (angle != 0)
					{
						Matrix2 rotateMatrix = new Matrix2();

						// The angle is in radians and is converted to degrees for rotate2.
						rotateMatrix.rotate2((float) Math.toDegrees(angle));

						// Transforms the cap's stroke path in place and records that cap as the
						// one applied.
						capShape.getStrokePath().applyTransform(rotateMatrix);
						state.appliedCap = capShape;
					}
				}
			}
		}

		// The current point advances in every branch, including the ones that emit nothing.
		setCurrentPoint(state, x2, y2);
	}

	@Override
	protected void handleSegment(ShapeState state)
	{
		emitSegment((Compositor) state);
	}

	@Override
	protected boolean acceptsCap(ShapeState state)
	{
		return canBreak((Compositor) state);
	}

	@Override
	protected ShapeState prepareState()
	{
		return createTrackedState();
	}

	@Override
	protected ShapeState newState()
	{
		return createState();
	}

	@Override
	protected void processLine(OneBppIndexedSource state)
	{
		emitSegment((Compositor) state);
	}

	@Override
	protected OneBppIndexedSource createCapState()
	{
		// Returns a Compositor, which the cast in processLine requires.
		return createTrackedState();
	}

	@Override
	public PathExecutor.Result execute(PathItemList pendingPath)
	{
		return super.execute(pendingPath);
	}
}
