/*
 * Base for chart elements that may host a centred marker painter. Layout sets this element's size,
 * then lays the marker out within it, capped by the marker's maximum size. A position update
 * centres the marker. Drawing builds a path while the chart's transform is applied, then restores
 * the state. createLabelMarker must run before layout, or there is no marker to size; it also adds
 * the painter as a child.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

abstract class MarkerAwareChartElement extends ChartElement3 {
	private MarkerPainter labelMarker;

	protected abstract boolean isEffectivelyVisible();

	@Override
	protected void onLayout(SizeF2 size) {
		this.setWidth(size.getWidth());
		this.setHeight(size.getHeight());
		this.layoutContent(size);
	}

	protected final void layoutContent(SizeF2 size) {
		// Without a marker, layout does nothing more. A marker with a limited size is capped in
		// each dimension, so a size of 30 by 12 with a maximum of 10 gives 10 by 10.
		if (this.labelMarker != null) {
			float width = size.getWidth();
			float height = size.getHeight();
			if (!this.labelMarker.isSizeUnlimited()) {
				width = MathUtil.min(width, this.labelMarker.getMaxSize());
				height = MathUtil.min(height, this.labelMarker.getMaxSize());
			}
			this.labelMarker.layout(new SizeF2(width, height));
		}
	}

	@Override
	protected void onPositionUpdate(SizeF2 size) {
		if (this.labelMarker != null) {
			// Centres the marker: element width 40 with marker width 10 gives offset x 15, and the
			// same applies to y.
			this.labelMarker.setOffsetX((this.getWidth32() - this.labelMarker.getWidth32()) / 2f);
			this.labelMarker.setOffsetY((this.getHeight31() - this.labelMarker.getHeight31()) / 2f);
			this.labelMarker.invalidatePosition();
		}
	}

	@Override
	protected void onSizeUpdate(SizeF2 size) {
	}

	protected abstract void buildPath(GraphicsPath2 path);

	protected final RectangleF2 getLayoutBounds() {
		return new RectangleF2(this.getAbsoluteX(), this.getAbsoluteY(), this.getWidth32(), this.getHeight31());
	}

	@Override
	protected void draw() {
		// The state is restored in finally, so an exception in buildPath does not leave the chart
		// transform applied.
		RectangleF2 bounds = new RectangleF2(this.getChart3().getAbsoluteX(), this.getChart3().getAbsoluteY(),
				this.getChart3().getWidth32(), this.getChart3().getHeight31());
		ShapeTransformState state = new ShapeTransformState(this.getChart3().getTransform());
		state.applyTransform(bounds.toRectangle());
		try {
			this.buildPath(new GraphicsPath2());
		} finally {
			state.restore();
		}
	}

	/**
	 * Four fifths of the element height, so a height of 20 gives 16.
	 */
	protected final float getMarkerSize() {
		return (this.getHeight31() * 4) / 5f;
	}

	protected final void drawLineFormat(LineFormat format, ChartLayout layout, ColorValue color, float maxWidth) {
		// LineFormatRenderer subclasses pass a 0.75 factor and all others pass 1. The resulting
		// width is capped at maxWidth before a horizontal line is drawn across the element at its
		// vertical centre.
		LineFormatData lineData = LineRenderer.createLineData(color.getTarget(), format, layout,
				TypeHelper.isInstance(this, LineFormatRenderer.class) ? 0.75f : 1f);
		if (lineData.getWidth() > maxWidth) {
			lineData.setWidth(maxWidth);
		}
		PointF2 start = new PointF2(this.getAbsoluteX(), this.getCenterPoint().getY());
		PointF2 end = new PointF2(this.getAbsoluteX() + this.getWidth32(), this.getCenterPoint().getY());
		GraphicsPath2 path = new GraphicsPath2();
		path.addLine(start.toPoint(), end.toPoint());
		// The fill data is built from the same path, so the line must be added to the path first.
		lineData.fillFormat = LineRenderer.createFillData(color.getTarget(), (LineFillFormat) format.getFillFormat(),
				layout, 1f, path);
		layout.getOptions().drawPath(path, lineData, (FillBrush) null);
	}

	protected final void createLabelMarker(IMarker marker, ChartModel model) {
		if (this.isEffectivelyVisible()) {
			// Marker symbol 4 gets no painter, and an element that is not effectively visible gets
			// none either; in both cases labelMarker keeps its previous value.
			if (marker.getSymbol() == 4) {
				return;
			}
			MarkerPainter painter = new MarkerPainter(marker, model);
			this.addChild(painter);
			this.labelMarker = painter;
		}
	}

	/**
	 * True for any series that is not a line type or one of the listed type codes. For those
	 * series, it is true only when the line's fill type is 0.
	 */
	protected static boolean isLineWithoutFill(ChartModel model) {
		boolean isLine = ChartTypeCharacterizer.isChartTypeLine(model.getSeries().getType())
				|| model.getSeries().getType() == 54 || model.getSeries().getType() == 55
				|| model.getSeries().getType() == 56 || model.getSeries().getType() == 57
				|| model.getSeries().getType() == 70 || model.getSeries().getType() == 71;
		return !isLine || model.getSeries().getFormat().getLine().getFillFormat().getFillType() == 0;
	}

	public abstract int getIndex();

	protected final boolean hasDash() {
		byte dashStyle = this.getLineFormat().getDashStyle();
		// Both -1 and 0 count as no dash.
		return dashStyle != -1 && dashStyle != 0;
	}

	protected abstract LineFormat getLineFormat();
}
