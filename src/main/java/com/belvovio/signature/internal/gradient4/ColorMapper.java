/*
 * Shared base for the gradient colour mappers. It keeps the brush, builds colour ramps between
 * pairs of colours, and turns a point in a zone into a coefficient that picks a ramp entry. The
 * channel helpers scale and clamp ARGB values for mappers that mix colours by hand.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.c.a.s.internal.blending.ColorInterpolator;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.planar.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.planar.Line2;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.BlendedTriangleZone;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.HitTester;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.TriangleZone;

import java.util.ArrayList;
import java.util.List;

public abstract class ColorMapper<T extends HitTester> implements ColorMapping<T> {

	protected PathGradientBrush2 context;

	protected ColorMapper(PathGradientBrush2 brush) {
		this.context = brush;
	}

	/**
	 * n colours give n-1 ramps, one per neighbouring pair; fewer than two colours give an empty
	 * list.
	 */
	protected List<ColorValue[]> buildSegments(ColorValue[] colors) {
		List list = new ArrayList();
		for (int i = 0; i < colors.length - 1; i++) {
			list.add(interpolateSegment(colors[i], colors[(i + 1)]));
		}
		return list;
	}

	protected ColorValue[] interpolateSegment(ColorValue color1, ColorValue color2) {
		return (new ColorInterpolator(256)).interpolate(color1, color2);
	}

	/**
	 * Clamps diff to [0, 1], scales it to the last index and rounds: for 256 entries, 0.5 gives
	 * 127.5, which rounds to index 128.
	 */
	protected ColorValue pickColor(ColorValue[] colors, double diff) {
		return colors[((int) Math.round(Math.max(0.0D, Math.min(1.0D, diff)) * (colors.length - 1)))];
	}

	// Returns -1 when the point has no projection onto the zone's axis.
	protected double projectOnAxis(PointF2 point, TriangleZone zone, boolean reverse) {
		PointF2 axisPoint = Line2.parallelThrough(zone.edgeV1V2, point).intersect(zone.edge01);
		if (axisPoint == null) {
			return -1.0D;
		}
		// An axis point 3 units from v0 with dist0 of 12 gives 0.25, or 0.75 when reversed.
		double coef = GeometryUtil.distance(axisPoint, zone.v0) / zone.dist0;
		return reverse ? 1.0D - coef : coef;
	}

	protected double projectOnShape(PointF2 point, BlendedTriangleZone zone, boolean reverse) {
		// The line from the pivot through the point meets the mid edge at p1 (p1 is the pivot
		// itself when the zone is collinear) and the base edge at p2; the coefficient is how far
		// along p1-p2 the point lies.
		Line2 pivot = new Line2(zone.pivot, point);
		PointF2 p1 = zone.collinear ? zone.pivot : pivot.intersect(zone.midEdge);
		PointF2 p2 = pivot.intersect(zone.baseEdge);
		if ((p1 == null) || (p2 == null)) {
			return -1.0D;
		}
		double coef = GeometryUtil.distance(p1, point) / GeometryUtil.distance(p1, p2);
		return reverse ? 1.0D - coef : coef;
	}

	protected ColorValue scaleColor(ColorValue color, double coef) {
		return ColorValue.fromArgb(
				scaleChannel(color.getA(), coef),
				scaleChannel(color.getR(), coef),
				scaleChannel(color.getG(), coef),
				scaleChannel(color.getB(), coef));
	}

	protected int scaleChannel(int value, double coefficient) {
		// Masks to the low byte, truncates toward zero, then clamps: 200 by 0.5 gives 100, and 200
		// by 1.5 gives 300, clamped to 255.
		return clampChannel((int) ((value & 0xFF) * coefficient));
	}

	protected int clampChannel(int value) {
		return Math.min(255, Math.max(0, value));
	}

	protected ColorValue createColor(int alpha, int red, int green, int blue) {
		return ColorValue.fromArgb(
				clampChannel(alpha),
				clampChannel(red),
				clampChannel(green),
				clampChannel(blue));
	}
}
