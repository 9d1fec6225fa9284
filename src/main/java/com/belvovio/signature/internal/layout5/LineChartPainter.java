/*
 * Draws the line series of a chart group, its markers, data labels, optional high-low band and
 * trendlines. Series are visited in the group's reversed order; groups that support a reversed
 * axis go through a warped path builder, the rest are split into segments that are added as paths
 * to a pushed render cell. Each path is first thinned to the points whose formatting changes or
 * that lie far enough from the last kept point, then emitted either as one shape with series
 * formatting or as several shapes that each take the format of their data point, straight or as
 * Bezier curves.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.DoubleList;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import java.util.ArrayList;
import java.util.Iterator;

final class LineChartPainter extends ChartSeriesRenderer2 {
	private AxisSettings group;

	public LineChartPainter(ChartBase chart) {
		super(chart);
		group = (AxisSettings) chart;
	}

	@Override
	protected final void renderContent(GraphicsContext graphics, RenderContext4 ctx) throws Exception {
		getHelper().renderSeries(graphics, ctx);
		for (int i = 0; i < group.getSeriesList().size(); i++) {
			// Series are drawn in reversed order, and the same loop index is passed to drawSeries
			// for the warp.
			int seriesIndex = group.reverseIndex(i);
			ChartSeries series = (ChartSeries) group.getSeriesList().get(seriesIndex);
			long[] coords = graphics.getSeriesIndices(series);
			if (group.supportsReversedAxis()) {
				drawSeries(graphics, series, coords, i, ctx);
			} else {
				// Segments land in cell 16 because addPath adds to the current cell; the pop must
				// follow so later drawing goes to the previous cell.
				ctx.pushCell(ctx.getOrCreateCell(16));
				drawSegments(series, coords, graphics.getSeriesOrder(series), ctx);
				ctx.popCell();
			}
		}
		if (group.isInverted()) {
			drawInvertedLines(graphics, ctx);
		}
		if (group.isShowMarker()) {
			drawMarkerLines(graphics, ctx);
		}
		// The band is drawn only for non-reversed groups with visible marker options.
		if (group.getMarkerOptions() != null && group.getMarkerOptions().isVisible() && !group.supportsReversedAxis()) {
			drawSeriesBand(graphics, ctx);
		}
		TrendlineWriter.writeTrendlines(group, graphics, ctx);
	}

	@Override
	protected final ShapeResizer createPointMarker(int index, ChartDataPoint point, LegendLayout layout, RenderContext4 ctx)
			throws Exception {
		if (group.supportsReversedAxis()) {
			return MergeUtil.createPointShape(index, point, layout.getMaxTextWidth(), layout.getCurrentEntryFontSize(), ctx);
		}
		return MergeUtil.createLabeledPointShape(true, group.isShowLabels(), index, point, layout.getMaxTextWidth(),
				layout.getCurrentEntryFontSize(), ctx);
	}

	private void drawSeriesBand(GraphicsContext graphics, RenderContext4 ctx) throws Exception {
		// A band needs two series; with three series only the first and last are paired and the
		// middle one is ignored.
		if (group.getSeriesCollection().getCount() <= 1) {
			return;
		}
		ChartSeries firstSeries = group.getSeriesCollection().get(0);
		ChartSeries lastSeries = group.getSeriesCollection().get(group.getSeriesCollection().getCount() - 1);
		float width = graphics.measureWidth(1, group.getMarkerOptions().getBorderFormat(), 0);
		// Iterates by the first series' point count; a point where any of the four values is NaN
		// leaves a gap.
		for (int i = 0; i < firstSeries.getPointCount(); i++) {
			NumericValue3 x1 = firstSeries.getXValues().getValueAt(i);
			NumericValue3 y1 = firstSeries.getYValues().getValueAt(i);
			NumericValue3 x2 = lastSeries.getXValues().getValueAt(i);
			NumericValue3 y2 = lastSeries.getYValues().getValueAt(i);
			if (NumericValue3.isNaNValue(x1) || NumericValue3.isNaNValue(y1) || NumericValue3.isNaNValue(x2) || NumericValue3.isNaNValue(y2)) {
				continue;
			}
			StockChartRenderer.drawCandle(graphics.lookupPoint(x1.getValue(), y1.getValue()), graphics.lookupPoint(x2.getValue(), y2.getValue()),
					width, group.getMarkerOptions(), ctx);
		}
	}

	private void drawSeries(GraphicsContext graphics, ChartSeries series, long[] coords, int i, RenderContext4 ctx)
			throws Exception {
		TextWarp warp = new TextWarp(graphics, series, ctx, i, getOpacityIndex());
		EmptyRenderResult result = new EmptyRenderResult();
		// Inserted at position 0 so these warped segments sit ahead of anything already in cell 8.
		ctx.getOrCreateCell(8).insert(0, result);
		appendSegments(warp, coords, result);
		if (group.isInverted()) {
			long baseline = warp.mapX(graphics.getHandle());
			appendAxisLines(warp.mapXs(coords), baseline, ctx, result);
		}
		long[] xs = warp.mapXs(coords);
		addDataLabels(DataLabelLayout.createAll(getContext(), series, xs));
	}

	private static void appendSegments(TextWarp warp, long[] coords, EmptyRenderResult result) throws Exception {
		long[] xs = warp.mapXs(coords);
		long[] ys = warp.mapYs(xs);
		float[] angles = TextWarp.computeAngles(coords);
		// n coordinates give n - 1 pieces, each spanning one pair of neighbours with that pair's
		// angle.
		for (int i = 0; i < coords.length - 1; i++) {
			warp.renderPathTo(new long[] { ys[i], xs[i], xs[i + 1], ys[i + 1] }, false, i, angles[i], result);
		}
	}

	private void drawSegments(ChartSeries series, long[] coords, int[] order, RenderContext4 ctx) throws Exception {
		boolean smooth = group.getSmooth() || series.getSmooth();
		ArrayList segments;
		// Each split segment is a separate open path; markers and labels below still use the full
		// coordinate list.
		for (Iterator iterator = (segments = ChartCalculator.splitSegments(coords, order)).iterator(); iterator.hasNext();) {
			long[] segment = (long[]) iterator.next();
			long[] points;
			addPath(points = segment, false, ctx, series, false, smooth);
		}
		drawMarkers(series, coords, ctx);
		addDataLabels(DataLabelLayout.createAll(getContext(), series, coords));
	}

	private void drawMarkers(ChartSeries series, long[] coords, RenderContext4 ctx) throws Exception {
		Document2 document2 = ChartCalculator.createMarkerDocument(ctx, series);
		boolean hasMarker;
		// For auto size the marker size is twice the line weight plus 3, truncated: a weight of
		// 2.25 gives 7.5, stored as 7.
		if (hasMarker = series.getMarker().isSizeAuto()) {
			LineFormat3 outline;
			double weight;
			double lineWidth;
			if ((outline = series.getFormat().getShapeProperties().getOutline()) != null) {
				LineFormat3 lineFormat = outline;
				if (outline.hasProperty(0)) {
					weight = outline.getWeight();
				} else {
					// Without an explicit outline weight, the series style's line width divided by
					// 12700.0 is used.
					weight = (lineWidth = ctx.getMetrics().getShapeRunFactory().getSeriesStyle(series.getIndex()).getLineWidth()) / 12700.0;
				}
			} else {
				weight = (lineWidth = ctx.getMetrics().getShapeRunFactory().getSeriesStyle(series.getIndex()).getLineWidth()) / 12700.0;
			}
			double lineWeight = weight;
			series.getMarker().setSize((int) (lineWeight * 2.0 + 3.0));
		}
		for (int i = 0; i < coords.length; i++) {
			NumericValue3 value;
			NumericValue3 other;
			int outOfRange;
			// A point is skipped when its category value or matching y value is NaN, either lies
			// outside its axis range, or the y value is not visible.
			if (NumericValue3.isNaNValue(value = series.getCategoryValue(i))
					|| (outOfRange = (NumericValue3.isNaNValue(other = series.getYValues().getValueAt(value.getIndex()))
							|| ChartCalculator.isOutOfRange(group.getPrimaryAxis(), value.getValue())
							|| ChartCalculator.isOutOfRange(group.getSecondaryAxis(), other.getValue()) ? 1 : 0)) != 0
					|| !other.isVisible()) {
				continue;
			}
			ChartDataPoint point = series.getDataPoint(series.indexOf(value));
			MergeUtil.drawMarker(coords[i], point.getMarker(), series.getIndex(), ctx, document2);
		}
		if (hasMarker) {
			// Runs only when the size was set above, so an explicit marker size is left alone.
			series.getMarker().getProperties().removeProperty(1);
		}
	}

	/**
	 * Adds a chart segment.
	 */
	static void addPath(long[] coords, boolean closed, RenderContext4 ctx, ChartSeries series, boolean singlePath, boolean smooth)
			throws Exception {
		// Fewer than two points cannot form a path, so nothing is added.
		if (coords.length <= 1) {
			return;
		}
		EmptyRenderResult result = buildPath(coords, closed, ctx, series, singlePath, smooth);
		if (!ctx.getClipRegion().isEmpty()) {
			result.setClip(ClipPathRef.create(ctx.getClipRegion()));
		}
		ctx.getCurrentCell().add(result);
	}

	private static EmptyRenderResult buildPath(long[] coords, boolean closed, RenderContext4 ctx, ChartSeries series,
			boolean singlePath, boolean smooth) throws Exception {
		// singlePath gives one shape with series formatting; otherwise each run of points is
		// formatted by its own data point.
		if (singlePath) {
			return buildSmoothedPath(coords, closed, ctx, series, smooth);
		}
		return buildSimplePath(coords, ctx, series, smooth);
	}

	private static EmptyRenderResult buildSimplePath(long[] coords, RenderContext4 ctx, ChartSeries series, boolean smooth)
			throws Exception {
		EmptyRenderResult result = new EmptyRenderResult();
		BucketList<Long> buckets = reducePoints(coords, series, 12700.0F);
		if (!smooth && !series.getSmooth()) {
			addLinearSegments(series, buckets, result, ctx);
		} else {
			addSmoothSegments(series, buckets, result, ctx);
		}
		return result;
	}

	private static BucketList<Long> reducePoints(long[] coords, ChartSeries series, float threshold) {
		BucketList<Long> buckets = new BucketList();
		ChartDataPoint point = series.getDataPoint(0);
		long first = coords[0];
		long last = coords[coords.length - 1];
		// The first and last points are always kept, keyed by their original index.
		buckets.set(0, first);
		buckets.set(coords.length - 1, last);
		for (int i = 1; i < coords.length; i++) {
			float distance = ObjectUtil.distance(first, coords[i]);
			ChartDataPoint nextPoint;
			// A point is kept when it belongs to another data point than the last kept one, or
			// lies more than 12700.0 from it; with equal data points and steps of 5000, indices 1
			// and 2 are dropped and index 3, at 15000, is kept.
			if ((nextPoint = series.getDataPoint(i)) != point || distance > 12700.0f) {
				buckets.set(i, coords[i]);
				point = nextPoint;
				first = coords[i];
			}
		}
		return buckets;
	}

	private static long[] toLongArray(BucketList<Long> buckets) {
		long[] result = new long[buckets.getCount()];
		for (int i = 0; i < buckets.getCount(); i++) {
			result[i] = buckets.getValue(i).longValue();
		}
		return result;
	}

	private static void addLinearSegments(ChartSeries series, BucketList<Long> buckets, EmptyRenderResult result,
			RenderContext4 ctx) throws Exception {
		ChartDataPoint point = null;
		DoubleList run = new DoubleList();
		for (int i = 0; i < buckets.getCount(); i++) {
			ChartDataPoint nextPoint;
			nextPoint = series.getDataPoint(resolveIndex(i, buckets));
			if (i == 0) {
				point = nextPoint;
			}
			long value = buckets.getValue(i).longValue();
			run.add(value);
			// A run closes when the data point changes or at the last bucket, and restarts with
			// the current value so adjacent runs share an end point; for points A, A, B the run of
			// three values is emitted with A's format.
			if ((nextPoint != point || i == buckets.getCount() - 1) && i > 0) {
				addSegment(result, series, point, ctx, run);
				run.clear();
				run.add(value);
			}
			point = nextPoint;
		}
	}

	private static void addSegment(EmptyRenderResult result, ChartSeries series, ChartDataPoint point,
			RenderContext4 ctx, DoubleList run) throws Exception {
		ShapeItem2 shape;
		ChartCalculator.applyPointFormat(shape = ShapeItem2.fromPoints(run, true, false), result, point, ctx.getMetrics().getShapeRunFactory(),
				series.getIndex());
		if (shape.getStroke() != null) {
			// Every per-point segment gets line style 1 on its stroke, when it has one.
			shape.getStroke().setLineStyle(1);
		}
	}

	private static void addSmoothSegments(ChartSeries series, BucketList<Long> buckets, EmptyRenderResult result,
			RenderContext4 ctx) throws Exception {
		long[] merged = MergeUtil.toBezierPoints(toLongArray(buckets), false);
		DoubleList run = new DoubleList();
		ShapeRunFactory runFactory = ctx.getMetrics().getShapeRunFactory();
		int segmentIndex = 0;
		// Steps by 3 over the Bezier points so each quad shares its first point with the previous
		// quad's last; with 7 points the quads start at 0 and 3.
		for (int start = 0; start < merged.length - 3; start += 3) {
			long[] quad = { merged[start], merged[start + 1], merged[start + 2], merged[start + 3] };
			if (run.getCount() > 0) {
				// Dropping the last point avoids doubling the shared end point, since the next
				// quad starts with it.
				run.removeAt(run.getCount() - 1);
			}
			run.addAll(quad);
			int pointIndex = resolveIndex(segmentIndex, buckets);
			boolean pointVisible = series.getDataPoints().hasPointAt(pointIndex);
			int nextIndex;
			boolean nextVisible = (nextIndex = resolveIndex(segmentIndex + 1, buckets)) > 0
					&& series.getDataPoints().hasPointAt(nextIndex);
			// Segments with no explicit data point on either side keep accumulating into one path
			// until a formatted point or the final quad closes it.
			if (pointVisible || nextVisible || start == merged.length - 4) {
				ShapeItem2 shape = new ShapeItem2();
				ChartDataPoint point = series.getDataPoint(pointIndex);
				ListUtil.addItem(shape.getGeometry().getPaths(), GraphicsPath2.fromOpenPoints(run));
				ChartCalculator.applyPointFormat(shape, result, point, runFactory, series.getIndex());
				run.clear();
			}
			segmentIndex++;
		}
	}

	private static int resolveIndex(int i, BucketList<Long> buckets) {
		// Past the end gives -1; otherwise the larger of this key and the next, or the key itself
		// for the last bucket: keys 0, 4, 9 give 4, 9, 9.
		if (i > buckets.getCount() - 1) {
			return -1;
		}
		int bucket = buckets.getKey(i);
		if (i == buckets.getCount() - 1) {
			return bucket;
		}
		return Math.max(bucket, buckets.getKey(i + 1));
	}

	private static EmptyRenderResult buildSmoothedPath(long[] coords, boolean closed, RenderContext4 ctx, ChartSeries series,
			boolean smooth) throws Exception {
		long[] reduced = toLongArray(reducePoints(coords, series, 12700.0F));
		EmptyRenderResult result = new EmptyRenderResult();
		ShapeItem2 shape = new ShapeItem2();
		// Smooth paths are open Bezier paths that ignore closed; straight paths honour it.
		GraphicsPath2 path = smooth || series.getSmooth() ? GraphicsPath2.fromOpenLongs(MergeUtil.toBezierPoints(reduced, false))
				: GraphicsPath2.fromLongs(reduced, closed, false);
		ListUtil.addItem(shape.getGeometry().getPaths(), path);
		ChartCalculator.applySeriesFormat(shape, result, series.getFormat(), ctx.getMetrics().getFormatProvider(), series.getIndex());
		return result;
	}

	private int getOpacityIndex() {
		return (Integer) group.getAttributes().getAttribute(10);
	}

}
