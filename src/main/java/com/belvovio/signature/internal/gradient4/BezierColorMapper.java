/*
 * Colours a triangle zone with one ramp from the brush's centre colour to the first surrounding
 * colour, placing each point by its projection onto the zone's axis.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.TriangleZone;

public class BezierColorMapper extends ColorMapper<TriangleZone> {

	private ColorValue[] segments;

	public BezierColorMapper(PathGradientBrush2 brush, ColorValue[] surroundingColors) {
		super(brush);
		// Only index 0 of surroundingColors is read, so the array needs at least one entry.
		this.segments = interpolateSegment(brush.getCenterColor(), surroundingColors[0]);
	}

	@Override
	public ColorValue mapColor(float tx, float ty, TriangleZone zone) {
		double coef = projectOnAxis(new PointF2(tx, ty), zone, false);
		if (coef == -1.0D) {
			return null;
		}
		return pickColor(this.segments, coef);
	}
}
