/*
 * Colours blended triangle zones with one ramp from the centre colour to the first surrounding
 * colour, and returns the plain centre colour inside the zone's first triangle.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.BlendedTriangleZone;

public class ContourColorMapper extends ColorMapper<BlendedTriangleZone> {

	private ColorValue[] segments;

	public ContourColorMapper(PathGradientBrush2 brush) {
		super(brush);
		this.segments = interpolateSegment(brush.getCenterColor(), brush.getSurroundColors()[0]);
	}

	@Override
	public ColorValue mapColor(float tx, float ty, BlendedTriangleZone zone) {
		if (zone.containsInFirstTriangle(tx, ty)) {
			return this.context.getCenterColor();
		}

		// Other points are placed along the pivot line, 0 at the mid edge (or pivot) and 1 at the
		// base edge.
		double coef = projectOnShape(new PointF2(tx, ty), zone, false);
		if (coef == -1.0D) {
			return null;
		}
		return pickColor(this.segments, coef);
	}
}
