/*
 * Colours a triangle zone from the brush's blend stops: the point's reversed axis projection, 1 at
 * v0 and falling toward the far edge, selects a stop pair and an entry in that pair's ramp.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.TriangleZone;

import java.util.List;

public class PathColorMapper extends SegmentedColorMapper<TriangleZone> {

	private List<ColorValue[]> colorSegments;

	public PathColorMapper(PathGradientBrush2 brush) {
		super(brush);
		this.colorSegments = buildSegments();
	}

	@Override
	public ColorValue mapColor(float tx, float ty, TriangleZone zone) {
		double coef = projectOnAxis(new PointF2(tx, ty), zone, true);
		if (coef == -1.0D) {
			return null;
		}

		return pickSegmentColor(this.colorSegments, coef);
	}
}
