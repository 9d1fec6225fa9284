package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Represents an SVG start marker.
 */
class MarkerStart extends MarkerProcessor
{
	/**
	 * Gets the marker name.
	 */
	@Override
	protected String getMarkerName()
	{
		return "marker-start";
	}

	/**
	 * Applies a marker to the marker container.
	 */
	@Override
	protected void applyMarker(FloatPoint[] pathPoints, float refX, float refY, List<Matrix2> markerContainerMatrices, float markerWidth, float markerHeight, float markerOrient, boolean markerAutoOrient, float resultScaleX, float resultScaleY)
	{
		Matrix2 matrix = markerContainerMatrices.get_Item(0);
		
		//translate to the start point of the path
		FloatPoint markerPos = pathPoints[0].copy();
		FloatPoint nextPoint = pathPoints[1].copy();
		
		//compute the auto orient angle if specified
		if (markerAutoOrient)
		{
			float dx = nextPoint.getX() - markerPos.getX();
			
			//compute angle in degrees
			markerOrient = (float) (MathUtils.atan2(nextPoint.getY() - markerPos.getY(), dx) * 180 / Math.PI);
		}

		matrix.translate(markerPos.getX(), markerPos.getY());
		matrix.rotate(markerOrient);
		matrix.scale(resultScaleX, resultScaleY);
		matrix.translate(refX, refY);
	}
}
