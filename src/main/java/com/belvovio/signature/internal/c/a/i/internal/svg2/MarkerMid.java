/*
 * Places mid markers on every inner vertex of a flattened path, meaning each point except the
 * first and the last. addIntermediatePoints runs first and adds to the caller's single container,
 * so the matrix list holds points − 2 entries. applyMarker then fills matrix i − 1 for vertex i,
 * using the points on either side of it for auto orientation.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Represents an SVG middle marker.
 */
class MarkerMid extends MarkerProcessor
{
	/**
	 * Gets the marker name.
	 */
	@Override
	protected String getMarkerName()
	{
		return "marker-mid";
	}

	/**
	 * Applies a marker to the marker container.
	 */
	@Override
	protected void applyMarker(FloatPoint[] pathPoints, float refX, float refY, List<Matrix2> markerContainerMatrices, float markerWidth, float markerHeight, float markerOrient, boolean markerAutoOrient, float resultScaleX, float resultScaleY)
	{
		int pointsCount = pathPoints.length;
		int matricesCount = markerContainerMatrices.size();
		// For example, 5 points have inner vertices 1 to 3, so 3 matrices are needed. Fewer than 3
		// points have no inner vertex, and nothing is changed.
		int expectedMatricesCount = pointsCount - 2;
		if (pointsCount < 3)
		{
			return;
		}
		
		if (matricesCount < expectedMatricesCount)
		{
			throw new ArgumentException(StringFormatter.format("Invalid count of transform matrices. The count of transform matrices must be equal to {0}.", new Object[]{expectedMatricesCount}));
		}
		
		//markers are processed as matrices
		float markerIntermediateOrient = markerOrient;
		for (int i = 1; i <= expectedMatricesCount; ++i)
		{
			Matrix2 matrix = markerContainerMatrices.get_Item(i - 1);
			
			//translate to the position of the intermediate point
			FloatPoint prevPoint = pathPoints[i - 1];
			FloatPoint currPoint = pathPoints[i];
			FloatPoint nextPoint = pathPoints[i + 1];
			
			//compute the auto orient angle if specified
			if (markerAutoOrient)
			{
				float dx = nextPoint.getX() - currPoint.getX();
				// v0 is the outgoing direction and v1 the incoming one, both in degrees from
				// atan2, in the range −180 to 180.
				float v0 = (float) (MathUtils.atan2(nextPoint.getY() - currPoint.getY(), dx) * 180f / Math.PI);
				
				float dx1 = currPoint.getX() - prevPoint.getX();
				float v1 = (float) (MathUtils.atan2(currPoint.getY() - prevPoint.getY(), dx1) * 180f / Math.PI);
				
				markerIntermediateOrient = 0.5f * (v0 + v1);
				// A plain mean taken across the ±180 wrap points backwards. For v1 = 170 and v0 =
				// −170 the mean is 0, and the difference of 340 exceeds 180, so 180 is added and
				// the marker faces the bisector at 180.
				if (Math.abs(v0 - v1) > 180.0f)
					markerIntermediateOrient += 180.0f;
			}

			// Rotation is applied before scaling here. refX and refY arrive already negated by the
			// caller, and without auto orientation every vertex keeps the fixed markerOrient.
			matrix.translate(currPoint.getX(), currPoint.getY());
			matrix.rotate(markerIntermediateOrient);
			matrix.scale(resultScaleX, resultScaleY);
			matrix.translate(refX, refY);
		}
	}
	
	/**
	 * Adds intermediate points and creates intermediate marker containers.
	 */
	@Override
	protected void addIntermediatePoints(DrawingContainer parentContainer, FloatPoint[] pathPoints, List<DrawingContainer> markerContainers, List<Matrix2> markerContainerMatrices)
	{
		// The caller has already made one container, so points − 3 more give the points − 2 that
		// applyMarker expects. With exactly 3 points none are added.
		int intermediateMarkers = pathPoints.length - 3;
		if (intermediateMarkers > 0)
		{
			for (int i = 0; i < intermediateMarkers; ++i)
			{
				DrawingContainer markerContainer = new DrawingContainer();
				markerContainer.setTransform(new Matrix2());
				markerContainers.addItem(markerContainer);
				markerContainerMatrices.addItem(markerContainer.getTransform());
				parentContainer.addChild(markerContainer);
			}
		}
		else if (intermediateMarkers < 0)
		{
			// Fewer than 3 points have no inner vertex, so the container made by the caller is not rendered.
			markerContainers.clear();
			markerContainerMatrices.clear();
		}
	}
}
