/*
 * Positions a marker at the final point of a path by translating, rotating and scaling the marker
 * matrix that MarkerRenderer.applyMarkers supplies; markerNumber is ignored, since applyMarkers
 * makes one end marker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

class MarkerEndRenderer extends MarkerRenderer
{
	@Override
	protected void drawMarker(FloatPoint[] path, Matrix2 canvas, float markerWidth, float linesCount, int markerNumber)
	{
		drawMarker(path, canvas, markerWidth, linesCount, markerNumber, null);
	}

	@Override
	protected void drawMarker(FloatPoint[] path, Matrix2 canvas, float markerWidth, float linesCount, int markerNumber,
		Float orientationAngle)
	{
		FloatPoint end = path[path.length - 1].copy();
		float angle = 0;
		if (orientationAngle == null)
		{
			FloatPoint start = path[path.length - 2].copy();
			float dx = end.getX() - start.getX();
			// Without a fixed orient angle, the last segment's direction in degrees is used, e.g.
			// from (0,0) to (0,10) gives 90; this needs two points, which applyMarkers requires.
			angle = TypeConverter.round(MathHelper.atan2(end.getY() - start.getY(), dx) * 180 / Math.PI, 14);
		}
		else
		{
			angle = orientationAngle;
		}
		canvas.translate(end.getX(), end.getY());
		canvas.rotate(angle);
		canvas.scale(markerWidth, linesCount);
	}

	@Override
	protected String getMarkerName()
	{
		return "marker-end";
	}
}
