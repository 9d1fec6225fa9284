/*
 * Lays out and draws a depth (perspective) axis for a 3D chart, where each series sits one step
 * further back along a vector (offsetX, offsetY). The vector comes from a scale and the fill
 * style's angle and tilt, and is capped to the available height. Layout methods move the left,
 * right, top and bottom bounds to make room for the full depth and the series-name labels. They do
 * this by removing the old margins, recomputing the scale and re-adding margins with the new
 * offsets. Drawing methods emit the wall and floor quads, ticks, gridlines and labels, and shift
 * points to the back plane through a lazily built translation matrix.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class PerspectiveAxisRenderer extends CartesianAxisLayout {
	/**
	 * Translation by the full depth (offsetX times series count, and minus offsetY times series
	 * count), mapping a front-plane point to the back plane. It is built on first use from the
	 * offsets current at that moment and is never rebuilt afterwards.
	 */
	private Transform3 cachedMatrix;
	/**
	 * Depth step per series, written only by setScale; matrices translate by plus offsetX and
	 * minus offsetY.
	 */
	protected float offsetX;
	protected float offsetY;
	/**
	 * Memo flag and value for the widest series label width, filled by getMaxLabelExtent.
	 */
	private boolean maxExtentCached;
	private float maxExtent;
	/**
	 * Proportional shrink applied by setScale when the depth step is capped; it reads as 1 until
	 * set.
	 */
	private boolean scaleSet;
	private float scaleFactor;
	/**
	 * Length of one category along the axis, computed by updateScale and used to centre a
	 * single-series axis.
	 */
	private float axisLength;

	PerspectiveAxisRenderer(ChartElements elements, ChartBase chartBase, RenderContext4 renderContext, RectF bounds, boolean horizontal) throws Exception {
		super(elements, chartBase, renderContext, bounds, horizontal);
		// Unsupported perspective only logs a warning; construction still completes.
		if (!this.getFillStyle().isSupported()) {
			this.context.getOptions().getLog().log(1, 2, "Perspective view of 3D charts is not supported.");
		}

	}

	@Override
	public final void endPath() throws Exception {
		// Bounds are raised only after the base path work, so each margin ends at least as large
		// as the depth or inner extent computed by clampBounds.
		super.endPath();
		this.clampBounds();
	}

	@Override
	public final long[] getSeriesIndices(ChartSeries series) throws Exception {
		// Entries for points skipped below (null other value or NaN value) stay 0.
		long[] indices = new long[series.getPointCount()];

		for (int i = 0; i < series.getPointCount(); ++i) {
			NumericValue3 val = (NumericValue3) series.getValues().get(i);
			NumericValue3 other = (NumericValue3) series.getOtherValues().get(i);
			if (other != null && !NumericValue3.isNaNValue(val)) {
				indices[i] = this.lookupPointClipped(val.getValue(), other.getValue(), true);
			}
		}

		return indices;
	}

	@Override
	public final void endLayout() throws Exception {
		// The four corners of the front plane: p1 (min, cross min), p2 (max, cross min), p3 (min,
		// cross max), p4 (max, cross max). The tp values are the same corners moved to the back
		// plane.
		long p1 = this.toAxisCoordinate(this.axis.getAxisSettings().getMinimum(), this.crossAxis.getAxisSettings().getMinimum());
		long p2 = this.toAxisCoordinate(this.axis.getAxisSettings().getMaximum(), this.crossAxis.getAxisSettings().getMinimum());
		long p3 = this.toAxisCoordinate(this.axis.getAxisSettings().getMinimum(), this.crossAxis.getAxisSettings().getMaximum());
		long p4 = this.toAxisCoordinate(this.axis.getAxisSettings().getMaximum(), this.crossAxis.getAxisSettings().getMaximum());
		long tp1 = this.getCachedMatrix().transformPoint(p1);
		long tp2 = this.getCachedMatrix().transformPoint(p2);
		long tp3 = this.getCachedMatrix().transformPoint(p3);
		long tp4 = this.getCachedMatrix().transformPoint(p4);
		// The back wall joins the four back-plane corners; it is the only face drawn with
		// isHiddenObject false and an arc length of 100.
		if (this.chart.getShadow() != null) {
			this.drawSeriesWithLabel(tp1, tp2, tp4, tp3, this.chart.getShadow().getShapeProperties(), this.chart.getShadow().getTextStyle(), 100, false);
		}

		if (this.chart.getSoftEdge() != null) {
			// The side face joins the front edge p1 to p3 with its back copy.
			this.drawSeriesWithLabel(p1, p3, tp3, tp1, this.chart.getSoftEdge().getShapeProperties(), this.chart.getSoftEdge().getTextStyle(), 50, true);
		}

		if (this.horizontal) {
			// On a horizontal axis the floor uses the cross-max edge when the cross axis is
			// reversed, and the cross-min edge otherwise.
			if (this.crossAxis.getReverseOrder()) {
				this.drawSeriesWithLabel(p3, p4, tp4, tp3, this.getTickFormat().getShapeProperties(), this.getTickFormat().getTextStyle(), 75, true);
			} else {
				this.drawSeriesWithLabel(p1, p2, tp2, tp1, this.getTickFormat().getShapeProperties(), this.getTickFormat().getTextStyle(), 75, true);
			}
		}

		// The face along the crossing line is skipped only for a horizontal axis whose crossing
		// and minimum form an empty range per MathUtils.isEmptyRange.
		if (!this.horizontal || !MathUtils.isEmptyRange(this.crossAxis.getAxisSettings().getCrossing(), this.crossAxis.getAxisSettings().getMinimum())) {
			this.drawTopSeries();
		}

	}

	@Override
	protected final void renderBody() throws Exception {
		// When the largest series has exactly one point, the base body is not rendered.
		if (!this.isSingleSeries()) {
			super.renderBody();
		}

	}

	private void drawTopSeries() throws Exception {
		// A horizontal axis spans min to max along this axis at the cross axis's crossing. A
		// vertical one spans the cross axis from min to max at this axis's crossing.
		long min = this.horizontal ? this.toAxisCoordinate(this.axis.getAxisSettings().getMinimum(), this.crossAxis.getAxisSettings().getCrossing()) : this.toAxisCoordinate(this.axis.getAxisSettings().getCrossing(), this.crossAxis.getAxisSettings().getMinimum());
		long max = this.horizontal ? this.toAxisCoordinate(this.axis.getAxisSettings().getMaximum(), this.crossAxis.getAxisSettings().getCrossing()) : this.toAxisCoordinate(this.axis.getAxisSettings().getCrossing(), this.crossAxis.getAxisSettings().getMaximum());
		long tMin = this.getCachedMatrix().transformPoint(min);
		long tMax = this.getCachedMatrix().transformPoint(max);
		this.drawSeriesWithLabel(min, max, tMax, tMin, this.getTickFormat().getShapeProperties(), this.getTickFormat().getTextStyle(), 75, true);
	}

	private void drawSeriesWithLabel(long p1, long p2, long p3, long p4, ShapeProperties10 shapeProps, StyleSettings textStyle, int arcLength, boolean isHiddenObject) throws Exception {
		// The quad is registered with cell 0 by createSeriesShape, and its path is then replaced
		// by an arc built from its own points.
		ShapeItem2 shape = this.createSeriesShape(p1, p2, p3, p4, shapeProps, textStyle, isHiddenObject);
		shape.setPath(TextWarp.buildArc(shape.getPoints(), arcLength));
	}

	@Override
	protected final void createTitleShape() throws Exception {
		// A title is laid out only when the series group has data.
		if (this.chart.getSeriesGroup().getData() != null) {
			this.context.getOrCreateCell(10).add(super.layoutTitle());
		}
	}

	@Override
	public final RectF getPlotArea() {
		// The plot area grows by the full depth on the side the offsets point to. For example,
		// with offsetX = -4, three series and left = 50, the left edge becomes 38.
		float al = this.offsetX < 0.0F ? this.left + this.offsetX * this.getSeriesCount() : this.left;
		float at = this.offsetY > 0.0F ? this.top - this.offsetY * this.getSeriesCount() : this.top;
		float ar = this.getLeft4() + Math.abs(this.offsetX) * this.getSeriesCount();
		float ab = this.getTop() + Math.abs(this.offsetY) * this.getSeriesCount();
		return new RectF(al, at, ar, ab);
	}

	@Override
	public final Transform3 getCellRect(int series, int pointIndex) {
		// Integer division groups point indices by 100, while rate scales linearly by 200. For
		// example, with series 1 and pointIndex 150: currentSeries = 1, rate = 0.75, and x =
		// offsetX/2*0.75 + offsetX = 1.375 offsetX.
		int currentSeries = pointIndex / 100;
		float rate = pointIndex / 200.0F;
		float x = this.offsetX / (currentSeries + 1) * rate + this.offsetX * series;
		float y = this.offsetY / (currentSeries + 1) * rate + this.offsetY * series;
		Transform3 matrix = new Transform3();
		matrix.translate(x, -y, 0);
		return matrix;
	}

	@Override
	public final Transform3 getRowRect(int pointIndex) {
		// Uses the same grouping by 100 as getCellRect, without the rate and series terms.
		int currentSeries = pointIndex / 100;
		float x = this.offsetX / (currentSeries + 1);
		float y = this.offsetY / (currentSeries + 1);
		Transform3 matrix = new Transform3();
		matrix.translate(x, -y, 0);
		return matrix;
	}

	@Override
	protected void adjustLayout() throws Exception {
		// With several series the axis is narrowed symmetrically by the capped scale factor. For
		// example, width 200 and factor 0.8 give a margin of 20 on each side; a factor of 1 leaves
		// the bounds unchanged.
		if (this.getSeriesCount() > 1) {
			float fullWidth = this.getLeft4();
			float innerWidth = fullWidth * this.getScaleFactor();
			float margin = (fullWidth - innerWidth) / 2.0F;
			this.right += margin;
			this.left += margin;
		}

		this.layoutAxisLabels();
	}

	protected void layoutAxisLabels() throws Exception {
		// The depth margins are removed using the old offsets, the scale is recomputed, and the
		// margins are re-added using the new offsets, so the bounds follow the new depth.
		if (!MathUtils.isEqual(this.crossAxis.getAxisSettings().getScaleValue(), 1.0F) && this.getChartAxis() != null && this.getSeriesCount() != 0) {
			this.shiftOrigin(-1.0F);
			this.shiftY(-1.0F);
			this.updateScale();
			this.shiftOrigin(1.0F);
			this.shiftY(1.0F);
			if (this.isSingleSeries()) {
				this.centerVertically();
			} else {
				// The vertical centring share uses a factor of 1/3 of the font height for one
				// series and 1/2 otherwise.
				float k = this.getSeriesCount() == 1 ? 0.33333334F : 0.5F;
				float to = (this.getTop() - FontMetrics.getHeight() * k) / 2.0F;
				this.top += to;
				this.bottom += to;
				this.adjustOrigin(BitConverter2.fromBits(this.getCachedLabelLength()) + this.axis.getLabelOffsetPoints());
				// If bottom collapses to zero, its space moves into top and the scale is
				// recomputed for the new height.
				if (MathUtils.isEqual(this.bottom, 0.0F)) {
					this.top += this.bottom;
					this.bottom = 0.0F;
					this.updateScale();
				}

			}
		}
	}

	@Override
	protected final void calculateInitialPosition() throws Exception {
		super.calculateInitialPosition();
		// The scale must be set before shiftOrigin, because the depth margin it adds is offsetX
		// times the series count.
		this.updateScale();
		this.shiftOrigin(1.0F);
	}

	@Override
	protected final void calculateTitleLayout() throws Exception {
		super.calculateTitleLayout();
		if (this.isFixedLayout()) {
			// A fixed layout restarts top and bottom from the default offset before the depth
			// margin is re-added.
			this.top = this.context.getMetrics().defaultOffset;
			this.bottom = this.context.getMetrics().defaultOffset;
		}

		// Removes the x margin from the previous offsets, recomputes, and then adds both x and y
		// margins for the new offsets.
		this.shiftOrigin(-1.0F);
		this.updateScale();
		this.shiftOrigin(1.0F);
		this.shiftY(1.0F);
	}

	@Override
	protected final EmptyRenderResult buildMajorTicks() throws Exception {
		EmptyRenderResult leftTicks = super.buildMajorTicks();
		// With a negative tilt, group 0 ticks and cell 23 are emptied.
		if (this.getTiltAngle() < 0 && this.axis.getAxisGroup() == 0) {
			leftTicks.clear();
			this.context.getOrCreateCell(23).clear();
		}

		if (this.axis.getAxisGroup() == 3) {
			// Group 3 copies the first tick's render result into cell 11, so the tick list must
			// not be empty here. Both tick lists then receive a depth-shifted transform.
			RenderResult result = ((IShape) leftTicks.get(0)).getRenderResult();
			this.context.getOrCreateCell(11).add(result);
			EmptyRenderResult rightTicks = this.context.getOrCreateCell(23);
			this.resetCell(leftTicks);
			this.resetCell(rightTicks);
		}

		return leftTicks;
	}

	private void resetCell(EmptyRenderResult ticks) {
		// Appends a new Transform3 and applies the cached depth matrix to it.
		ticks.add(new Transform3());
		ticks.getLast().applyTransform(this.getCachedMatrix(), 0);
	}

	@Override
	protected final EmptyRenderResult buildMinorTicks() throws Exception {
		EmptyRenderResult leftTicks = super.buildMinorTicks();
		// Both lists are shifted only when the angle is at least 180 with cross group 1, or below
		// 180 with cross group 2; otherwise the ticks are returned untouched.
		if ((this.getFillStyle().getAngle() < 180 || this.crossAxis.getAxisGroup() != 1) && (this.getFillStyle().getAngle() >= 180 || this.crossAxis.getAxisGroup() != 2)) {
			return leftTicks;
		} else {
			EmptyRenderResult rightTicks = this.context.getOrCreateCell(22);
			this.resetCell(leftTicks);
			this.resetCell(rightTicks);
			return leftTicks;
		}
	}

	@Override
	protected final void addSegment(long start, long end, ShapeProperties10 p, boolean draw, boolean left) throws Exception {
		long adjustedStart = this.getCachedMatrix().transformPoint(start);
		long adjustedEnd = this.getCachedMatrix().transformPoint(end);
		long[] segment;
		// Builds an L-shaped polyline. On the left side with an angle above 180 it runs back
		// start, back end, front end; otherwise front start, back start, back end.
		if (left && this.getFillStyle().getAngle() > 180) {
			segment = new long[]{adjustedStart, adjustedEnd, end};
		} else {
			segment = new long[]{start, adjustedStart, adjustedEnd};
		}

		this.addSegmentPath(segment, p, draw);
	}

	@Override
	protected final void drawTicks() throws Exception {
		// A negative tilt draws no depth ticks at all.
		if (this.getTiltAngle() < 0) {
			return;
		}

		if (this.getChartAxis() != null && !this.getChartAxis().getHidden()) {
			long p1 = this.toAxisCoordinate(this.axis.getAxisSettings().getMinimum(), this.crossAxis.getAxisSettings().getCrossing());
			long p2 = this.toAxisCoordinate(this.axis.getAxisSettings().getMaximum(), this.crossAxis.getAxisSettings().getCrossing());
			// Points are packed into a long; the low 32 bits hold the x coordinate as float bits.
			long min = Float.intBitsToFloat((int) p1) < Float.intBitsToFloat((int) p2) ? p1 : p2;
			long max = Float.intBitsToFloat((int) p1) > Float.intBitsToFloat((int) p2) ? p1 : p2;
			// When the angle is below 180, ticks start from the larger-x end.
			long start = this.isReverseDirection() ? max : min;
			float direction = this.isReverseDirection() ? -1.0F : 1.0F;
			Transform3 matrix = new Transform3();
			matrix.translate(this.offsetX, -this.offsetY, 0);
			EmptyRenderResult ticks = this.context.getOrCreateCell(13);
			long tick = start;
			long tick2 = start;

			// Runs series count + 1 times, one tick per series boundary, with each pass moving
			// tick back by one depth step.
			for (int i = 0; i <= this.getSeriesCount(); ++i) {
				long prev = tick;
				float tickX1 = Float.intBitsToFloat((int) tick);
				float tickX2 = Float.intBitsToFloat((int) tick);
				// Tick mark 0 draws on both sides, 1 along the direction, and any other value
				// against it; drawTick skips value 3.
				switch (this.getChartAxis().getMajorTickMark()) {
					case 0:
						tickX2 += this.crossAxis.getLabelHeight();
						tickX1 -= this.crossAxis.getLabelHeight();
						break;
					case 1:
						tickX2 += direction * this.crossAxis.getLabelHeight();
						break;
					default:
						tickX2 -= direction * this.crossAxis.getLabelHeight();
				}

				this.drawTick(tickX2, tick, tickX1, ticks);
				// tick2 keeps the last untransformed position, so the spine runs from start to the
				// final tick.
				tick2 = prev;
				tick = matrix.transformPoint(tick);
				this.drawTickLabel(i, prev, tick);
			}

			this.addTickLine(start, tick2, this.getChartAxis().getFormatter(), ticks, new ShapeProperties10());
		}
	}

	@Override
	protected final void drawGridLines2() throws Exception {
		if (this.getChartAxis() != null && !this.getChartAxis().getHidden()) {
			// Auto units default to a major unit of 1 and a minor unit of half the major.
			double majorUnit = !this.getChartAxis().getMajorUnitIsAuto() ? this.getChartAxis().getMajorUnit() : 1.0;
			double minorUnit = !this.getChartAxis().getMinorUnitIsAuto() ? this.getChartAxis().getMinorUnit() : majorUnit / 2.0;
			if (this.getChartAxis().getMinorGridlines() != null) {
				this.drawTickSeries(this.getChartAxis().getMinorGridlines().getShapeProperties(), minorUnit, false);
			}

			if (this.getChartAxis().getMajorGridlines() != null) {
				this.drawTickSeries(this.getChartAxis().getMajorGridlines().getShapeProperties(), majorUnit, true);
			}

			super.drawGridLines2();
		}
	}

	protected void updateScale() {
		// For example, an extent of 300 with a maximum of 6 points gives axisLength = 50. A single
		// series divides by the series count instead.
		this.axisLength = this.getAxisExtent() / (this.isSingleSeries() ? (float) this.getSeriesCount() : this.axisModel.getMaxPointCount());
		float scale = ChartCalculator.calculateScale(this.axisModel, this.axisLength, this.getFillStyle().getScaleRatio());
		this.setScale(scale);
	}

	protected final void setScale(float scale) {
		// The depth step is the sine of the angle or tilt times the scale. For example, scale 20
		// at an angle of 30 gives offsetX = 10.
		this.offsetX = scale * (float) Math.sin(MathUtils.toRadians(this.getFillStyle().getAngle()));
		this.offsetY = scale * (float) Math.sin(MathUtils.toRadians(this.getTiltAngle()));
		// Caps offsetY at getTop()*3/4 per series and shrinks offsetX by the same ratio. For
		// example, getTop() = 200 with 3 series gives a cap of 50; offsetY = 80 then gives a
		// factor of 0.625 and offsetY = 50.
		if (Math.abs(this.getMaxOffset()) < Math.abs(this.offsetY)) {
			this.setScaleFactor(this.getMaxOffset() / Math.abs(this.offsetY));
			this.offsetY *= this.getScaleFactor();
			this.offsetX *= this.getScaleFactor();
		}

	}

	private void drawTick(float x, long point, float x1, EmptyRenderResult ticks) throws Exception {
		// Tick mark 3 draws no tick line.
		if (this.getChartAxis().getMajorTickMark() != 3) {
			this.addTickLine(FloatBits.packFloats(x, FloatBits.unpackY(point)), FloatBits.packFloats(x1, FloatBits.unpackY(point)), this.getChartAxis().getFormatter(), ticks, this.getChartAxis().getShapeProperties());
		}

	}

	private void drawTickLabel(int tickIndex, long point, long point2) throws Exception {
		// Only every interval-th tick gets a label unless there is a single series. Labels are
		// indexed in reverse order via axisModel.
		if (this.isSingleSeries() || tickIndex % this.getTickLabelInterval() == 0) {
			this.drawLabel(this.axisModel.reverseIndex(tickIndex), point, point2);
		}

	}

	private void adjustOrigin(float height) {
		float distance;
		float intercept;
		// Compares height against bottom for outside labels and against top otherwise, moving top
		// and bottom by the same distance in opposite directions. For example, outside with bottom
		// = 10 and height = 25 gives top -= 15 and bottom += 15.
		if (this.axis.shouldDrawLabelsOutside()) {
			intercept = this.bottom;
			distance = this.bottom - height;
		} else {
			intercept = this.top;
			distance = height - this.top;
		}

		if (intercept < height) {
			this.top += distance;
			this.bottom -= distance;
		}

	}

	private void drawTickSeries(ShapeProperties10 p, double tick, boolean fill) throws Exception {
		if (p != null) {
			Transform3 matrix = new Transform3();
			matrix.translate(this.offsetX * (float) tick, -this.offsetY * (float) tick, 0);
			long start2 = this.toAxisCoordinate(this.axis.getAxisSettings().getMinimum(), this.crossAxis.getAxisSettings().getCrossing());
			long end2 = this.toAxisCoordinate(this.axis.getAxisSettings().getMaximum(), this.crossAxis.getAxisSettings().getCrossing());
			long start = this.toAxisCoordinate(this.axis.getAxisSettings().getCrossing(), this.crossAxis.getAxisSettings().getMinimum());
			long end = this.toAxisCoordinate(this.axis.getAxisSettings().getCrossing(), this.crossAxis.getAxisSettings().getMaximum());
			// One pair of lines per unit step. For example, 3 series with tick 0.5 give shift = 6,
			// so 7 pairs are drawn half a series apart.
			int shift = (int) (this.getSeriesCount() / tick);

			for (int i = 0; i <= shift; ++i) {
				this.addSegment(start2, end2, p, fill);
				this.addSegment(start, end, p, fill);
				start2 = matrix.transformPoint(start2);
				end2 = matrix.transformPoint(end2);
				start = matrix.transformPoint(start);
				end = matrix.transformPoint(end);
			}

		}
	}

	private float getAxisExtent() {
		float extent;
		// A fixed-layout horizontal axis with a single series uses at least 1.3 times the height.
		if (!this.horizontal) {
			extent = this.getTop();
		} else if (!this.isFixedLayout() || !this.isSingleSeries()) {
			extent = this.getLeft4();
		} else {
			extent = Math.max(this.getLeft4(), this.getTop() * 1.3F);
		}

		return extent;
	}

	private void shiftOrigin(float sign) throws Exception {
		// Shifts by the depth margin plus the widest label width.
		this.shiftX(sign);
		this.shiftOriginByWidth(sign);
	}

	private void shiftOriginByWidth(float sign) throws Exception {
		// The label margin goes on the left, or on the right when the direction is reversed. It is
		// applied only when the axis is visible and the layout is not fixed.
		if (this.isAxisVisible() && !this.isFixedLayout()) {
			if (!this.isReverseDirection()) {
				this.left += sign * this.getMaxLabelExtent();
			} else {
				this.right += sign * this.getMaxLabelExtent();
			}

		}
	}

	private void centerVertically() {
		// Splits the width left over after axisLength evenly between left and right.
		if (this.isSingleSeries()) {
			float freeSpace = (this.getLeft4() - this.axisLength) / 2.0F;
			this.right += freeSpace;
			this.left += freeSpace;
		}

	}

	private void shiftX(float sign) {
		// Positive offsetX grows right; otherwise left grows by -offsetX times the count. For
		// example, offsetX = -5 with 2 series and sign 1 gives left += 10.
		if (this.offsetX > 0.0F) {
			this.right += sign * this.offsetX * this.getSeriesCount();
		} else {
			this.left -= sign * this.offsetX * this.getSeriesCount();
		}

	}

	private void shiftY(float sign) {
		if (this.offsetY > 0.0F) {
			this.top += sign * this.offsetY * this.getSeriesCount();
		} else {
			this.bottom -= sign * this.offsetY * this.getSeriesCount();
		}

	}

	private void clampBounds() throws Exception {
		// Math.max only grows bounds, so each side keeps at least the depth or inner extent chosen
		// by the getMin and getMax helpers.
		this.left = Math.max(this.left, this.getMinX());
		this.right = Math.max(this.right, this.getMaxX());
		this.top = Math.max(this.top, this.getMinY());
		this.bottom = Math.max(this.bottom, this.getMaxY());
	}

	private ShapeItem2 createSeriesShape(long start1, long end1, long start2, long end2, ShapeProperties10 p, StyleSettings textStyle, boolean isPrimary) throws Exception {
		// The quad keeps the caller's point order. A true flag picks the primary metrics style and
		// false the secondary one.
		ShapeItem2 shape = ShapeItem2.create(new long[]{start1, end1, start2, end2}, false, true);
		if (isPrimary) {
			ChartCalculator.applyStyleToShape(shape, p, textStyle, this.context.getMetrics().getPrimaryStyle(), 0);
		} else {
			ChartCalculator.applyStyleToShape(shape, p, textStyle, this.context.getMetrics().getSecondaryStyle(), 0);
		}

		this.context.getOrCreateCell(0).add(shape);
		return shape;
	}

	private void drawLabel(int seriesIndex, long start, long end) throws Exception {
		if (this.isAxisVisible()) {
			if (seriesIndex < this.axisModel.getSeriesCollection().getCount() && seriesIndex >= 0) {
				ShapeLayout4 label = this.createLabel(this.axisModel.getSeriesCollection().get(seriesIndex));
				// Reversed labels sit offset to the right of the point. Others end offset to the
				// left by shifting back by their own width.
				float indent = this.isReverseDirection() ? this.getChartAxis().getLabelOffsetPoints() : -(label.getBounds().getWidth() + this.getChartAxis().getLabelOffsetPoints());
				// When not inverted, the label anchors at the midpoint between the tick and its
				// depth-shifted copy; it is then centred vertically by half its height.
				long point = this.isInverted() ? FloatBits.packFloats(Float.intBitsToFloat((int) start) + indent, FloatBits.unpackY(start)) : FloatBits.packFloats((Float.intBitsToFloat((int) start) + Float.intBitsToFloat((int) end)) / 2.0F + indent, (FloatBits.unpackY(start) + FloatBits.unpackY(end)) / 2.0F);
				Transform3 matrix = label.getTransform().getLast();
				matrix.translate(Float.intBitsToFloat((int) point), FloatBits.unpackY(point) - label.getBounds().getHeight() / 2.0F, 0);
				this.context.getOrCreateCell(21).add(label.getTransform());
			}
		}
	}

	private float getMaxLabelWidth() throws Exception {
		// Returns 0 when there are no series.
		float max = 0.0F;

		for (ChartSeries series : this.axisModel.getSeriesCollection()) {
			max = Math.max(max, this.createLabel(series).getBounds().getWidth());
		}

		return max;
	}

	private ShapeLayout4 createLabel(ChartSeries series) throws Exception {
		RenderContext5 renderContext = new RenderContext5(this.getChartAxis().getTextProperties(), this.getChartAxis().getShapeProperties(), this.context.getMetrics().getFonts().getFontSize(), this.context.getMetrics().getFonts().getFontStyle(), this.context.getMetrics().getLocale(), this.getLabelOffset());
		return ShapeLayout4.layoutBasic(ChartCalculator.resolveName(series.getName()), renderContext, this.context, false);
	}

	private float getLabelOffset() {
		float labelOffset;
		// Uses the line height unless the layout is fixed with a single series. In that case the
		// offset is measured from the right or left bound according to direction.
		if (!this.isFixedLayout() || !this.isSingleSeries()) {
			labelOffset = this.context.getLineHeight();
		} else if (this.isReverseDirection()) {
			labelOffset = Float.intBitsToFloat((int) this.context.getContextWidth()) - FontMetrics.getAscent() + this.right;
		} else {
			labelOffset = FontMetrics.getDescent() + this.left;
		}

		return labelOffset;
	}

	@Override
	public final float getAlpha() {
		return this.offsetX;
	}

	@Override
	public final float getRotation() {
		return this.offsetY;
	}

	private ChartAxis getChartAxis() {
		return ((AxisProvider) this.axisModel).getAxis();
	}

	private Transform3 getCachedMatrix() {
		if (this.cachedMatrix == null) {
			this.cachedMatrix = new Transform3();
			this.cachedMatrix.translate(this.offsetX * this.getSeriesCount(), -this.offsetY * this.getSeriesCount(), 0);
		}

		return this.cachedMatrix;
	}

	protected int getSeriesCount() {
		// Without an axis the count is 1, so divisions by the series count in getMaxOffset and
		// updateScale have a non-zero divisor.
		return this.getChartAxis() == null ? 1 : this.axisModel.getSeriesCollection().getCount();
	}

	protected boolean isInverted() {
		return false;
	}

	protected int getTiltAngle() {
		return this.getFillStyle().getTiltAngle();
	}

	private float getMaxOffset() {
		// Allows the depth of all series together to take up to three quarters of the height.
		return this.getTop() * 3.0F / 4.0F / this.getSeriesCount();
	}

	private float getMinX() {
		// The side the depth points to needs the full depth, and the other side needs the inner
		// extent.
		return this.offsetX > 0.0F ? this.getInnerExtentX() : Math.abs(this.offsetX * this.getSeriesCount());
	}

	private float getMaxX() {
		return this.offsetX < 0.0F ? this.getInnerExtentX() : Math.abs(this.offsetX * this.getSeriesCount());
	}

	private float getMinY() throws Exception {
		return this.offsetY < 0.0F ? this.getInnerExtentY() : Math.abs(this.offsetY * this.getSeriesCount());
	}

	private float getMaxY() throws Exception {
		return this.offsetY > 0.0F ? this.getInnerExtentY() : Math.abs(this.offsetY * this.getSeriesCount());
	}

	private TickFormat getTickFormat() {
		// Without a glow, a fresh default TickFormat is returned on each call.
		return this.chart.getGlow() == null ? new TickFormat() : this.chart.getGlow();
	}

	private boolean isReverseDirection() {
		// Angles below 180 run ticks and label margins from the opposite end.
		return this.getFillStyle().getAngle() < 180;
	}

	private boolean isAxisVisible() {
		return this.getTiltAngle() >= 0 && this.getChartAxis() != null && !this.getChartAxis().isLabelsLow() && !this.getChartAxis().getHidden();
	}

	private int getTickLabelInterval() throws Exception {
		// A manual spacing is used as given; otherwise the interval is computed from the vertical
		// step per series.
		return !this.getChartAxis().getTickLabelSpacingIsAuto() ? this.getChartAxis().getTickLabelSpacing() : ChartCalculator.calculateTickInterval(Math.abs(this.offsetY), this.getChartAxis().getTextProperties(), this.context);
	}

	private float getMaxLabelExtent() throws Exception {
		// Measured once. Later changes to the series names are not reflected.
		if (!this.maxExtentCached) {
			this.maxExtent = this.getMaxLabelWidth();
			this.maxExtentCached = true;
		}

		return this.maxExtent;
	}

	private float getScaleFactor() {
		// Reads as 1 until setScale caps the depth.
		if (!this.scaleSet) {
			this.scaleFactor = 1.0F;
			this.scaleSet = true;
		}

		return this.scaleFactor;
	}

	private void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
		this.scaleSet = true;
	}

	private boolean isSingleSeries() {
		// True when the largest series has exactly one point.
		return this.axisModel.getMaxPointCount() == 1;
	}
}
