/*
 * Models one wedge of a pie chart as a sized element derived from DoubleProperty, keeping start
 * and sweep angles in degrees. From these it builds the outline path, arc point lists and label
 * positions. A slice is backed either by a chart data point, which receives the path through
 * attachGeometry or draw, or by a category shape, which draw paints as outline, fill and line
 * effects. Positions are computed through ShapeGeometry.polarOffset from the start or mid angle.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing.PointF2;
import com.belvovio.signature.internal.slides.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.slides.internal.drawing.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class PieSlice extends DoubleProperty {
	private DataPoint2 dataPoint;
	private double startAngle;
	private double sweepAngle;
	private boolean selected;
	private CategoryNode2 shape;

	public final double getRadius() {
		// The radius comes from the element width alone; the height is not read.
		return this.getWidth() / 2.0f;
	}

	public final double getSweepAngle() {
		return this.sweepAngle;
	}

	public final double getNormalizedStartAngle() {
		return this.startAngle % 360.0;
	}

	public final double getMidAngle() {
		// The mid angle is wrapped to below 360; for example, start 270 and sweep 180 give (270 +
		// 90) % 360 = 0.
		return (this.startAngle + this.sweepAngle / 2.0) % 360.0;
	}

	public final int getExplosion2() {
		// Without point data the explosion is 0.
		return (this.dataPoint.getPointData() != null) ? this.dataPoint.getPointData().getExplosion() : 0;
	}

	@Override
	public boolean isVisible6() {
		// A value of zero or less, or an empty sweep, hides the slice, which also makes
		// attachGeometry do nothing.
		return this.getValue() > 0.0 && this.sweepAngle > 0.0;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public PieSlice(final DataPoint2 point, final double startAngle, final double sweepAngle, final double radius, final double priority) {
		super(radius, priority);
		this.dataPoint = point;
		// The input angle is turned back a quarter turn and wrapped once, so 0 becomes 270 and 120
		// becomes 30.
		this.startAngle = startAngle - 90.0;
		if (this.startAngle < 0.0) {
			this.startAngle += 360.0;
		}
		this.sweepAngle = sweepAngle;
	}

	public PieSlice(final CategoryNode2 shape, final double startAngle, final double sweepAngle, final double radius, final double priority) {
		super(radius, priority);
		this.shape = shape;
		this.startAngle = startAngle - 90.0;
		if (this.startAngle < 0.0) {
			this.startAngle += 360.0;
		}
		this.sweepAngle = sweepAngle;
	}

	@Override
	void attachGeometry() {
		if (!this.isVisible6()) {
			return;
		}
		if (this.dataPoint != null) {
			final GraphicsPath2 path = createPath();
			this.dataPoint.attachPath(path);
		}
	}

	@Override
	protected void draw() {
		final GraphicsPath2 path = createPath();
		// The data point is prepared and committed only when it does not already contain this
		// path.
		if (this.dataPoint != null && !this.dataPoint.containsPath(path)) {
			this.dataPoint.prepare(path);
			this.dataPoint.commit(path);
		}
		if (this.shape != null) {
			// Shape slices are painted outline first, then fill area, then line effects, all using
			// the format of the shape's sorted descendants.
			LineRenderer.renderOutline(ColorValue.getLineColor().getRgb(), ColorValue.FILL_COLOR.getRgb(), this.shape.isEffectivelyVisible(), path, (LineFormat)this.shape.getSortedDescendants().getFormat().getLine(), (FillFormat)this.shape.getSortedDescendants().getFormat().getFill(), this.shape.getSortedDescendants().getFormat().getEffect(), 1.0f);
			LineRenderer.renderFillArea(ColorValue.FILL_COLOR.getRgb(), this.shape.isEffectivelyVisible(), path, this.shape.getSortedDescendants().getGeometry(), 1.0f, this.shape.getSortedDescendants().getTransform());
			LineRenderer.renderLineEffects(ColorValue.getLineColor().getRgb(), this.shape.isEffectivelyVisible(), path, (LineFormat)this.shape.getSortedDescendants().getFormat().getLine(), this.shape.getSortedDescendants().getFormat().getEffect());
		}
	}

	protected GraphicsPath2 createPath() {
		final GraphicsPath2 graphicsPath2 = new GraphicsPath2();
		final PointF2 center = this.getCenter().copy();
		// Below a full turn the path is a wedge: centre to arc start, the arc over the bounds,
		// then arc end back to the centre. A sweep of 360 or more adds the bounds alone.
		if (this.sweepAngle < 360.0) {
			final PointF2 arcStart = ShapeGeometry.polarOffset(this.startAngle, this.getRadius(), center.copy()).copy();
			final PointF2 arcEnd = ShapeGeometry.polarOffset(this.startAngle + this.sweepAngle, this.getRadius(), center.copy()).copy();
			graphicsPath2.addLine(center.copy(), arcStart.copy());
			graphicsPath2.addArc(this.getBounds().getRectangle(), (float)this.startAngle, (float)this.sweepAngle);
			graphicsPath2.addLine(arcEnd.copy(), center.copy());
		}
		else {
			graphicsPath2.addBounds(this.getBounds().getRectangle());
		}
		return graphicsPath2;
	}

	public final PointF2 getLabelPosition(final double radius, final PlotAreaLayout layout) {
		// The label starts at the mid angle, at the given distance from the origin. When
		// computeRectOverlap reports an overlap with the chart rectangle, the distance is shrunk
		// and the point is recomputed on the same ray. A radius of zero or less returns a default
		// point.
		if (radius > 0.0) {
			final PointF2 position = ShapeGeometry.polarOffset(this.getMidAngle(), radius, PointF2.EMPTY.copy()).copy();
			final RectangleF2 labelRect = this.buildArcPath(1.0, 1.0, 5).toRect().getRectangle();
			labelRect.setLocation(position.getX(), position.getY());
			final RectangleF2 chartRect = new RectangleF2(-layout.getWidth33(), -layout.getHeight32(), this.getSize().getWidth(), this.getSize().getHeight());
			float offsetX = 0.0f;
			float offsetY = 0.0f;
			final float[] overlapX = { 0.0f };
			final float[] overlapY = { 0.0f };
			if (ShapeGeometry.computeRectOverlap(chartRect.toRectangle(), labelRect.toRectangle(), overlapX, overlapY)) {
				final float dx = overlapX[0];
				final float dy = overlapY[0];
				// Pull the label towards the center so that it stays inside the chart area.
				final double min = MathUtil.min(adjustRadius(radius, position.getX(), MathUtil.abs(dx)), adjustRadius(radius, position.getY(), MathUtil.abs(dy)));
				ShapeGeometry.polarOffset(this.getMidAngle(), min, PointF2.EMPTY.copy()).copyTo(position);
			}
			return new PointF2(position.getX(), position.getY());
		}
		return new PointF2();
	}

	public final RotatedBox getSegmentPath(final double scale, final double depth) {
		return this.buildArcPath(scale, depth, 20);
	}

	/**
	 * With depth 1 the centre stays put and the points run from start to start+sweep in steps of
	 * step degrees; for example, start 0, sweep 50 and step 20 give angles 0, 20, 40 and 50
	 * between two copies of the centre. Smaller depths move the centre out along the mid angle by
	 * scale*radius*(1-depth) and shrink the radius to scale*radius*depth.
	 */
	public final RotatedBox buildArcPath(final double scale, final double depth, final int step) {
		double radius = this.getRadius();
		final double scaledRadius = radius * scale;
		final PointF2 center = this.getCenter().copy();
		ShapeGeometry.polarOffset(this.getMidAngle(), scaledRadius * (1.0 - depth), center.copy()).copyTo(center);
		radius = scaledRadius - scaledRadius * (1.0 - depth);
		final List<PointF2> list = new List<PointF2>();
		list.addItem(center.copy());
		list.addItem(ShapeGeometry.polarOffset(this.startAngle + this.sweepAngle * (1.0 - depth), radius, center.copy()).copy());
		int i = step;
		while (i < this.sweepAngle * depth) {
			list.addItem(ShapeGeometry.polarOffset(this.startAngle + i, radius, center.copy()).copy());
			i += step;
		}
		list.addItem(ShapeGeometry.polarOffset(this.startAngle + this.sweepAngle * depth, radius, center.copy()).copy());
		list.addItem(center.copy());
		return new RotatedBox(list.toArray(new PointF2[0]));
	}

	public final PointF2 getPointAt(final double distance) {
		return ShapeGeometry.polarOffset(this.getMidAngle() % 360.0, distance, this.getCenter().copy());
	}

	public final PointF2 getLabelOffset(final SizeF2 sizeF2, final double distance) {
		final PointF2 anchor = this.getPointAt(distance).copy();
		double xFactor = 1.0;
		double yFactor = 1.0;
		// Folding the mid angle below 180 picks the shift factors; between 45 and 67.5, and
		// between 112.5 and 135, both factors stay 1. For example, a mid angle of 30 gives yFactor
		// 0.667 and xFactor 1.
		final double angle = this.getMidAngle() % 180.0;
		// Scale the shift by how close the mid angle is to the axes.
		if (angle <= 45.0) {
			yFactor = angle / 45.0;
		}
		else if (angle >= 67.5 && angle <= 90.0) {
			xFactor = (90.0 - angle) / 22.5;
		}
		else if (angle > 90.0 && angle <= 112.5) {
			xFactor = (angle - 90.0) / 22.5;
		}
		else if (angle >= 135.0) {
			yFactor = (180.0 - angle) / 45.0;
		}
		// The signs then follow the quadrant: mid angles between 90 and 270 shift x negative, and
		// mid angles above 180 shift y negative.
		if (this.getMidAngle() > 90.0 && this.getMidAngle() < 270.0) {
			xFactor *= -1.0;
		}
		if (this.getMidAngle() > 180.0) {
			yFactor *= -1.0;
		}
		final double dx = sizeF2.getWidth() / 2.0f * xFactor;
		final double dy = sizeF2.getHeight() / 2.0f * yFactor;
		return ShapeGeometry.offsetPoint(anchor.copy(), (float)dx, (float)dy);
	}

	public final PointF2 getCornerPosition(final SizeF2 sizeF2, final double distance) {
		final PointF2 anchor = this.getPointAt(distance).copy();
		// The label rectangle is placed at the anchor and passed with the pie centre to
		// findBoundaryPoint, whose result is returned as a float point.
		final RectangleF4 labelBounds = new RectangleF4(PointD2.fromPointF(anchor).copy(), sizeF2.getWidth(), sizeF2.getHeight());
		PointD2 center = PointD2.fromPointF(this.getCenter()).copy();
		center = GeometryHelper.findBoundaryPoint(labelBounds.copy(), center);
		return PointD2.toPointF(center);
	}

	/**
	 * Scales the radius so that the coordinate shrinks by the overlap: radius 100, coordinate 80
	 * and overlap 20 give (80 - 20) * 100 / 80 = 75. The result never exceeds the input radius,
	 * and a zero overlap or a zero coordinate leaves the radius unchanged.
	 */
	private static double adjustRadius(final double radius, final double coordinate, final double overlap) {
		if (overlap > 0.0 && coordinate != 0.0) {
			final double abs = MathUtil.abs(coordinate);
			final double min = (abs - overlap) * (radius / abs);
			return MathUtil.min(min, radius);
		}
		return radius;
	}
}
