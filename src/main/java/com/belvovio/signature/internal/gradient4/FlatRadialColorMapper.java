/*
 * Uses its parent's stop lookup but passes reverse as false, so the coefficient grows from 0 at v0
 * instead of falling from 1.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.TriangleZone;

public class FlatRadialColorMapper extends RadialGradientMapper {

	public FlatRadialColorMapper(PathGradientBrush2 brush) {
		super(brush);
	}

	@Override
	public ColorValue mapColor(float tx, float ty, TriangleZone zone) {
		float[] stopPositions = this.context.getInterpolationColors().getPositions();
		return mapColorWithSegments(new PointF2(tx, ty), zone, this.segmentColors, stopPositions, false);
	}
}
