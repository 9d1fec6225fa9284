/*
 * Positions a marker at an interior point: for marker number i the matrix moves to point i+1, is
 * rotated, and is scaled by the marker size; applyMarkers passes i from 0 to the point count minus
 * 3, so each interior point gets one marker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

class MarkerMidRenderer extends MarkerRenderer
{
	@Override
	protected void drawMarker(FloatPoint[] path, Matrix2 canvas, float markerWidth, float linesCount,
		int markerNumber)
	{
		drawMarker(path, canvas, markerWidth, linesCount, markerNumber, (Float)null);
	}

	@Override
	protected void drawMarker(FloatPoint[] path, Matrix2 canvas, float markerWidth, float linesCount, int markerNumber,
		Float orientationAngle)
	{
		float angle = 0;
		if (orientationAngle == null)
		{
			FloatPoint current = path[markerNumber].copy();
			FloatPoint next = path[markerNumber + 1].copy();
			float dx = current.getX() - next.getX();
			// The angle runs from the next point back toward the current one, e.g. point i at
			// (0,0) and i+1 at (10,0) give 180.
			angle = TypeConverter.round(MathHelper.atan2(current.getY() - next.getY(), dx) * 180 / Math.PI, 14);
		}
		else
		{
			angle = orientationAngle;
		}
		canvas.translate(path[markerNumber + 1].copy().getX(), path[markerNumber + 1].copy().getY());
		canvas.rotate(angle);
		canvas.scale(markerWidth, linesCount);
	}

	@Override
	protected String getMarkerName()
	{
		return "marker-mid";
	}
}
