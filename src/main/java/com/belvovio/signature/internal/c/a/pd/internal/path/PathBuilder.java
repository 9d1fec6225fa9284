/*
 * Turns the drawing commands of PathDrawerBase into a list of PathFigure objects, one per subpath.
 * moveTo stores the figure in progress and starts a new one; lineTo, curveTo and closePath append
 * segments to it. Two points carry state between calls: workMatrix holds the latest point and
 * savedMatrix the start of the next segment, and each append ends by copying the former into the
 * latter. currentMatrix keeps the subpath start for closePath. moveTo must come first, since
 * currentPath starts null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.path;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.pathdrawer.PathDrawerBase;
import com.belvovio.signature.internal.c.a.pd.internal.pathfigure.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.pathfigure.PathSegment;

public class PathBuilder extends PathDrawerBase
{
	/**
	 * Finished figures, in the order their subpaths were started.
	 */
	private final List<PathFigure> segmentList = new List<PathFigure>();

	private FloatPoint currentMatrix = FloatPoint.origin.copy();
	private PathFigure currentPath;
	private FloatPoint workMatrix = new FloatPoint();
	private FloatPoint savedMatrix = new FloatPoint();

	private boolean firstSegment = true;
	private boolean autoClose = true;

	@Override
	protected void moveTo(FloatPoint point)
	{
		currentMatrix.setX(point.getX());
		workMatrix.setX(point.getX());
		currentMatrix.setY(point.getY());
		workMatrix.setY(point.getY());

		if (currentPath != null)
		{
			// workMatrix already holds the new move point here, so the segment added to the old
			// figure runs from its last point to the move target.
			addSegment();
			segmentList.addItem(currentPath);
		}
		currentPath = new PathFigure();
		// The saved point and the new figure's start both take the move point, so the next segment
		// begins there.
		workMatrix.copyTo(savedMatrix);
		currentPath.setStartPoint(workMatrix.copy());
	}

	@Override
	protected void lineTo(FloatPoint point)
	{
		point.copyTo(workMatrix);
		addSegment();
	}

	@Override
	protected void curveTo(FloatPoint first, FloatPoint second, FloatPoint float3)
	{
		float3.copyTo(workMatrix);

		PathSegment segment = new PathSegment();
		segment.setEndPoint(float3.copy());
		segment.setStartPoint(savedMatrix.copy());
		segment.setControlPoint1(first.copy());
		segment.setControlPoint2(second.copy());
		currentPath.getSegments().addItem(segment);

		workMatrix.copyTo(savedMatrix);
	}

	@Override
	protected void closePath()
	{
		// Returns to the subpath start: after moveTo(0,0) and lineTo(10,0), the closing segment
		// runs from (10,0) back to (0,0).
		workMatrix.setX(currentMatrix.getX());
		workMatrix.setY(currentMatrix.getY());

		currentPath.setEndPoint(workMatrix.copy());
		currentPath.setClosed(true);

		addSegment();
	}

	// Adds a straight segment from the saved point to the current point.
	public void addSegment()
	{
		PathSegment segment = new PathSegment();
		segment.setEndPoint(workMatrix.copy());
		segment.setStartPoint(savedMatrix.copy());
		// Each control point sits on an end point, so the cubic segment draws as a straight line.
		segment.setControlPoint1(workMatrix.copy());
		segment.setControlPoint2(savedMatrix.copy());
		currentPath.getSegments().addItem(segment);
		workMatrix.copyTo(savedMatrix);
	}

	public List<PathFigure> getPaths()
	{
		// A figure with no segments, e.g. after a lone moveTo, gets a zero-length segment from
		// that point to itself.
		if (currentPath.getSegments().size() == 0)
		{
			addSegment();
		}
		currentPath.setEndPoint(workMatrix.copy());
		segmentList.addItem(currentPath);
		return segmentList;
	}

}
