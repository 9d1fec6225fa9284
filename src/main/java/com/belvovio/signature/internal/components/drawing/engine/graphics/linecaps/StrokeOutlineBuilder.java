/*
 * Adds a start cap and an end cap to a path and gathers the results into one PathResult. The start
 * cap is built on the path as given. The end cap is built on the start-capped path, so the order
 * of the two calls matters. For each end the cap type selects an executor, or none, in which case
 * the path passes through unchanged.
 */
package com.belvovio.signature.internal.components.drawing.engine.graphics.linecaps;

import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.components.drawing.engine.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.path.PathItemList;
import com.belvovio.signature.internal.path.PathResult;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;

public class StrokeOutlineBuilder
{
	public PathResult build(StrokeStyle stroke, PathItemList pendingPath)
	{
		PathResult result = new PathResult();

		PathExecutor.Result leftEnd = buildStart(stroke, pendingPath);
		// The start cap's anchor becomes the result's left anchor, and the end cap's anchor
		// becomes the right anchor.
		result.setLeftAnchor(leftEnd.anchor);

		// Takes the start-capped path, so the end cap is added on top of the start cap.
		PathExecutor.Result rightEnd = buildEnd(stroke, leftEnd.path);
		result.setRightAnchor(rightEnd.anchor);

		result.setPath(rightEnd.path);
		// Points A and B come from the start cap; the start and end points come from the end cap's
		// A and B.
		result.setPointA(leftEnd.pointA);
		result.setPointB(leftEnd.pointB);
		result.setStartPoint(rightEnd.pointA);
		result.setEndPoint(rightEnd.pointB);

		return result;
	}

	private PathExecutor.Result buildStart(StrokeStyle stroke, PathItemList pendingPath)
	{
		FillStrokePath rightAnchor = null;
		// The anchor is read only for type 255. If reading throws ArgumentException2 it stays
		// null, executorFor then returns null and the path is left uncapped.
		if (stroke.getLayout().getStartCapType() == 255)
		{
			try
			{
				// The start cap uses the layout's right anchor, while the end cap uses the left
				// one.
				rightAnchor = stroke.getLayout().getRightAnchor();
			}
			catch (ArgumentException2 ignored)
			{
			}
		}

		return resultFor(stroke, stroke.getLayout().getStartCapType(), rightAnchor, pendingPath);
	}

	// The end cap is built on the reversed path, which is then reversed back.
	private PathExecutor.Result buildEnd(StrokeStyle stroke, PathItemList reversePendingPath)
	{
		reversePendingPath = reversePendingPath.reverse();

		FillStrokePath leftAnchor = null;
		if (stroke.getLayout().getEndCapType() == 255)
		{
			try
			{
				leftAnchor = stroke.getLayout().getLeftAnchor();
			}
			catch (ArgumentException2 ignored)
			{
			}
		}

		PathExecutor.Result result = resultFor(stroke, stroke.getLayout().getEndCapType(), leftAnchor, reversePendingPath);
		result.path = result.path.reverse();
		if (result.pointB != null)
		{
			// pointB was computed on the reversed path, so both of its coordinates are negated; a
			// null pointB is left as it is.
			result.pointB.setX(-result.pointB.getX());
			result.pointB.setY(-result.pointB.getY());
		}

		return result;
	}

	private PathExecutor.Result resultFor(StrokeStyle stroke, int endPin, FillStrokePath pash, PathItemList pendingPath)
	{
		PathExecutor executor = executorFor(stroke, endPin, pash);
		// Without an executor, the result carries only the path, and its anchor and points are
		// left unset.
		if (executor == null)
		{
			PathExecutor.Result result = new PathExecutor.Result();
			result.path = pendingPath;
			return result;
		}

		return executor.execute(pendingPath);
	}

	// Kinds 17 to 20 are drawn as arrow heads, kind 255 takes its shape from the layout's anchor.
	private PathExecutor executorFor(StrokeStyle stroke, int endPin, FillStrokePath pash)
	{
		if (endPin == 17 || endPin == 18 || endPin == 19 || endPin == 20)
		{
			return new ArrowHeadBuilder(stroke, endPin);
		}
		else if ((endPin == 255) && (pash != null))
		{
			// An anchor with a stroke path gets CurveOutlineBuilder; any other anchor gets
			// PathSource.
			if (pash.hasStrokePath())
			{
				return new CurveOutlineBuilder(stroke, pash);
			}
			else
			{
				return new PathSource(stroke, pash);
			}
		}
		else
		{
			return null;
		}
	}
}
