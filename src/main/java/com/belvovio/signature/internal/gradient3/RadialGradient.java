/*
 * Models an SVG radialGradient element and turns it into a Pen2 paint for a shape. cx, cy and r
 * are read from this element's attributes or from RadialGradient parents, with 50 as the last
 * fallback; fx and fy come from the nearest ancestor that sets them, otherwise from this element's
 * cx and cy. createPaint resolves the stops, converts the geometry to user space and builds the
 * gradient path. For a non-zero spread method it enlarges the path to cover the stroked shape and
 * rewrites the stops into repeated or mirrored bands with createColorStops. It then moves the
 * focal point inside the path before building the pen.
 */
package com.belvovio.signature.internal.gradient3;

import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.compat.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.ResourceBase;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Transform;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.compat.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.ms.System.SystemArray;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.util2.TypeHelper;

public class RadialGradient extends GradientElement {
	public RadialGradient() {
		tagName = "radialGradient";
	}

	public final SvgLength getCx() {
		// A missing attribute defers to the parent's getCx, which recurses in turn, so the value
		// comes from the nearest RadialGradient up the chain that sets cx.
		if (!attributes.containsKey("cx") && TypeHelper.tryCast(getParent4(), RadialGradient.class) != null) {
			return ((RadialGradient)
					getParent4()).getCx();
		}
		return SvgLength.parse(attributes.get("cx"),
				SvgLength.ofNumber(50f));
	}

	public final void setCx(SvgLength value) {
		attributes.put("cx", value.toString());
	}

	public final SvgLength getCy() {
		if (!attributes.containsKey("cy") && TypeHelper.tryCast(getParent4(), RadialGradient.class) != null) {
			return ((RadialGradient)
					getParent4()).getCy();
		}
		return SvgLength.parse(attributes.get("cy"),
				SvgLength.ofNumber(50f));
	}

	public final void setCy(SvgLength value) {
		attributes.put("cy", value.toString());
	}

	public final SvgLength getR() {
		if (!attributes.containsKey("r") && TypeHelper.tryCast(getParent4(), RadialGradient.class) != null) {
			return ((RadialGradient)
					getParent4()).getR();
		}
		return SvgLength.parse(attributes.get("r"),
				SvgLength.ofNumber(50f));
	}

	public final void setR(SvgLength value) {
		attributes.put("r", value.toString());
	}

	public final SvgLength getFx() {
		if (!attributes.containsKey("fx")) {
			// Only ancestors are searched here; when none sets fx, the value falls back to this
			// element's own getCx.
			for (RadialGradient ancestor = TypeHelper.tryCast(getParent4(), RadialGradient.class);
			     ancestor != null; ancestor = TypeHelper.tryCast(ancestor.getParent4(), RadialGradient.class)) {
				if (ancestor.attributes.containsKey("fx")) {
					return ancestor.getFx();
				}
			}
		}
		return SvgLength.parse(attributes.get("fx"),
				getCx());
	}

	public final SvgLength getFy() {
		if (!attributes.containsKey("fy")) {
			for (RadialGradient ancestor = TypeHelper.tryCast(getParent4(), RadialGradient.class);
			     ancestor != null; ancestor = TypeHelper.tryCast(ancestor.getParent4(), RadialGradient.class)) {
				if (ancestor.attributes.containsKey("fy")) {
					return ancestor.getFy();
				}
			}
		}
		return SvgLength.parse(attributes.get("fy"),
				getCy());
	}

	public final ResourceBase createPaint(SvgElement rootElement, StyleRegistry style, LengthResolver lengthResolver,
			RectangleF2 bounds, RectangleF2 viewBound, float opacity, GraphicsPath2 svgPath[]) {
		// Called before any stops or attributes are read.
		loadHref(style);
		// svgPath is an out-parameter: its first slot receives the gradient path, even when the
		// method returns null.
		svgPath[0] = new GraphicsPath2();
		RectangleF2 cloneObjectBound = (isObjectBoundingUnits() ? bounds : viewBound).copy();
		PathBuffer pathBuffer = buildColorStops(lengthResolver, cloneObjectBound.copy(), opacity, false);
		if ((pathBuffer == null) || (pathBuffer.getPoints().length == 0)) {
			return null;
		}
		// A single stop gives a solid fill, so no geometry is computed.
		if (pathBuffer.getPoints().length == 1) {
			return new Transform(pathBuffer.getPoints()[0].toColor());
		}
		// The resolver is shared, so its scaleMode is saved, set to 1 for object-bounding units
		// and 0 otherwise, and restored after the six conversions.
		int savedScaleMode = lengthResolver.scaleMode;
		lengthResolver.scaleMode = isObjectBoundingUnits() ? 1 : 0;
		float cx = lengthResolver.convertLength(getCx(), "x", rootElement, cloneObjectBound.getSize().getContext());
		float cy = lengthResolver.convertLength(getCy(), "y", rootElement, cloneObjectBound.getSize().getContext());
		float fx = lengthResolver.convertLength(getFx(), "x", rootElement, cloneObjectBound.getSize().getContext());
		float fy = lengthResolver.convertLength(getFy(), "y", rootElement, cloneObjectBound.getSize().getContext());
		// r is converted once per axis, so rx and ry can differ and the circle can become an
		// ellipse.
		float rx = lengthResolver.convertLength(getR(), "x", rootElement, cloneObjectBound.getSize().getContext());
		float ry = lengthResolver.convertLength(getR(), "y", rootElement, cloneObjectBound.getSize().getContext());
		lengthResolver.scaleMode = savedScaleMode;
		PointF2[] pathPoint = new PointF2[] { new PointF2(fx, fy) };
		// E.g. cx = cy = r = 50 gives the box (0, 0, 100, 100).
		svgPath[0].addBounds(cx - rx, cy - ry, rx * 2, ry * 2);
		Matrix2 matrix = createTransform(lengthResolver, cloneObjectBound.getSize().getContext());
		try {
			// The path and the focal point go through the same matrix, so they stay in the same
			// space.
			matrix.translateWithOrder(cloneObjectBound.getX(), cloneObjectBound.getY(), 0);

			svgPath[0].transform(matrix);
			matrix.transformFloatPoints(pathPoint);
		} finally {
			if (matrix != null)
				matrix.dispose();
		}

		// The value is read as an SVG length, so a unit suffix is accepted.
		float strokeWidth = rootElement.attributes
				.containsKey("stroke-width") ? lengthResolver.convertLength(SvgLength.parse(rootElement.attributes.get("stroke-width"), SvgLength.ofNumber(0f)), "x", rootElement, cloneObjectBound.getSize().getContext()) : 0.0F;

		// The shape's bounds, grown by the stroke width, are the area the enlarged gradient must
		// cover.
		RectangleF2 strokeBounds = RectangleF2.inflate(bounds.copy(), strokeWidth, strokeWidth).copy();

		// Spread method 0 keeps radius 1, which leaves both the path scaling and the stops
		// unchanged. Otherwise the covering ratio is rounded up, e.g. 1.67 gives 2 bands.
		float radius = (getSpreadMethod() == 0) ? 1.0F
				: (float) MathUtil.ceiling(measureRadius(strokeBounds.copy(), svgPath[0]));
		PathBuffer colorStops = createColorStops(lengthResolver, cloneObjectBound.copy(), opacity, radius);
		RectangleF2 bounds28 = svgPath[0].getBounds28().copy();
		PointF2 center = new PointF2(bounds28.getLeft() + bounds28.getWidth() / 2.0f,
				bounds28.getTop() + bounds28.getHeight() / 2.0f);

		// Enlarge the gradient ellipse around its center so that it covers the stroked bounds
		Matrix2 matrix2 = new Matrix2();
		try {
			matrix2.translateWithOrder(-1.0F * center.getX(), -1.0F * center.getY(), 1);
			matrix2.scaleWithOrder(radius, radius, 1);
			matrix2.translateWithOrder(center.getX(), center.getY(), 1);
			svgPath[0].transform(matrix2);
		} finally {
			if (matrix2 != null)
				matrix2.dispose();
		}

		PointF2 focalPoint = pathPoint[0].copy();
		// A focus outside the enlarged path is pulled toward its center until it lies inside.
		if (!svgPath[0].containsPoint(focalPoint.copy())) {
			focalPoint = projectPoint(focalPoint.copy(), svgPath[0]).copy();
		}

		Pen2 pen = new Pen2(svgPath[0]);
		pen.setFocus(focalPoint.copy());
		pen.setColorStops(colorStops);

		return pen;
	}

	// Shrinks the corners of the bounds towards the path center until all of them lie inside the path;
	// the resulting ratio is the scale the path needs to cover the bounds.
	private float measureRadius(RectangleF2 bounds, GraphicsPath2 path) {
		// The four corners of the bounds, clockwise from the top-left.
		PointF2[] pathPoint = new PointF2[] { new PointF2(bounds.getX(), bounds.getY()),
				new PointF2(bounds.getX() + bounds.getWidth(), bounds.getY()),
				new PointF2(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight()),
				new PointF2(bounds.getX(), bounds.getY() + bounds.getHeight()) };

		RectangleF2 bounds28 = path.getBounds28().copy();
		PointF2 center = new PointF2(bounds28.getX() + bounds28.getWidth() / 2.0f,
				bounds28.getY() + bounds28.getHeight() / 2.0f);
		Matrix2 matrix = createScalingMatrix(0.95f, center.getX(), center.getY());
		try {
			int loopCounter = 0;
			// With a 100-wide box that needs 10 shrink steps, the width becomes 100 × 0.95^10 ≈
			// 59.9, so the ratio is about 1.67. Loops stop after 1,000,000 steps.
			while ((!path.containsPoint(pathPoint[0].copy()) || !path.containsPoint(pathPoint[1].copy())
					|| !path.containsPoint(pathPoint[2].copy()) || !path.containsPoint(pathPoint[3].copy()))
					&& loopCounter++ < 1000000) {
				matrix.transformFloatPoints(pathPoint);
			}
		} finally {
			if (matrix != null)
				matrix.dispose();
		}

		// Corners 0 and 2 are opposite, so these differences are the shrunk width and height. The
		// larger of the two ratios is returned.
		return MathUtil.max(bounds.getWidth() / (pathPoint[2].getX() - pathPoint[0].getX()),
				bounds.getHeight() / (pathPoint[2].getY() - pathPoint[0].getY()));
	}

	// Moves the point towards the path center until it lies inside the path
	private PointF2 projectPoint(PointF2 point, GraphicsPath2 path) {
		PointF2[] points = new PointF2[] { point };
		RectangleF2 bounds28 = path.getBounds28().copy();
		PointF2 center = new PointF2(bounds28.getX() + bounds28.getWidth() / 2.0f,
				bounds28.getY() + bounds28.getHeight() / 2.0f);

		Matrix2 matrix = createScalingMatrix(0.95f, center.getX(), center.getY());
		try {
			int loopCounter = 0;
			// Each step moves the point 5% closer to the center.
			while (!path.containsPoint(points[0].copy()) && loopCounter++ < 1000000) {
				matrix.transformFloatPoints(points);
			}
		} finally {
			if (matrix != null)
				matrix.dispose();
		}
		return points[0];
	}

	private static Matrix2 createScalingMatrix(float scale, float x, float y) {
		Matrix2 matrix2 = new Matrix2();
		// Moves (x, y) to the origin, scales, then moves it back, so the scale is applied about
		// (x, y).
		matrix2.translateWithOrder(-1.0f * x, -1.0f * y, 1);
		matrix2.scaleWithOrder(scale, scale, 1);
		matrix2.translateWithOrder(x, y, 1);
		return matrix2;
	}

	private PathBuffer createColorStops(LengthResolver lengthResolver, RectangleF2 bounds, float opacity,
			float radius) {
		// The stops are rebuilt rather than reused; only radius values above 1 rewrite them, and
		// spread methods other than 1 and 2 leave them as built.
		PathBuffer buffer = buildColorStops(lengthResolver, bounds.copy(), opacity, true);		
		List<Float> list = new List<Float>();
		List<ColorValue> list2 = new List<ColorValue>(SystemArray.wrap(buffer.getPoints()));

		if (radius > 1) {
			switch (getSpreadMethod()) {
			case 2:
				// Repeats the stops once per band
				float floor = (float) MathUtil.ceiling(radius);
				for (float f : buffer.getValues()) {
					list.addItem(f / floor);
				}

				for (int index = 1; index < floor; ++index) {
					for (int j = 0; j < buffer.getValues().length; ++j) {
						// E.g. stops 0 and 1 with radius 3 become 0, 0.333, 0.334, 0.667, 0.668,
						// 1. The 1e-3 nudge keeps each band's first stop after the previous band's
						// last stop.
						float value = (index + buffer.getValues()[j]) / floor;

						if (j == 0) {
							value += 1e-3f;
						}

						list.addItem(value);
					}

					list2.addRange(SystemArray.wrap(buffer.getPoints()));
				}
				float[] values = new float[list.size()];
				list.copyTo(SystemArray.wrap(values), 0);
				buffer.setValues(values);
				buffer.setPoints(list2.toArray(new ColorValue[0]));
				break;
			case 1:
				// Prepends the stops band by band, mirrored on every other band
				for (float value : buffer.getValues()) {
					// The original stops are squeezed into the outermost band, e.g. 0 and 1 with
					// radius 3 become 0.667 and 1.
					list.addItem(1 + (value - 1) / radius);
				}

				for (int i = 1; i < radius; ++i) {
					if (i % 2 == 1) {
						// Odd bands add colors from the front, which reverses them, so this band
						// is mirrored. E.g. it adds offset 0.333 and gives colors c1, c0, c1.
						for (int j = 1; j < buffer.getValues().length; ++j) {
							final float m = (buffer.getValues()[j] - buffer.getValues()[j - 1]) / radius;
							list.insertItem(0, list.get_Item(0) - m);
							list2.insertItem(0, buffer.getPoints()[j].toColor());
						}
					} else {
						for (int j = 0; j < buffer.getValues().length - 1; ++j) {
							float m = (buffer.getValues()[buffer.getValues().length - 1 - j] - buffer.getValues()[buffer.getValues().length - 2 - j]) / radius;
							list.insertItem(0, list.get_Item(0) - m);
							// Inserting at index j keeps the original color order. In the radius-3
							// example this gives offsets 0, 0.333, 0.667, 1 with colors c0, c1,
							// c0, c1.
							list2.insertItem(j, buffer.getPoints()[j].toColor());
						}
					}
				}
				values = new float[list.size()];
				list.copyTo(SystemArray.wrap(values), 0);
				buffer.setValues(values);
				buffer.setPoints(list2.toArray(new ColorValue[0]));
				break;
			}
		}
		return buffer;
	}
}
