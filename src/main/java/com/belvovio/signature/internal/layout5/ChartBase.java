/*
 * Holds the data and cached derived state of a chart: properties, series, axes and a renderer.
 * initialize normalizes series points, applies stacking and then creates the renderer, so it must
 * run before any render or layout call. Many derived values, such as the included-series list,
 * primary series, axes, point count and document, are computed lazily and cached in fields.
 * cloneChart makes a shallow copy, then clears owner and caches and rebinds series and labels to
 * the copy. Subclasses supply the chart type code, which selects behaviour in the classification
 * methods.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

abstract class ChartBase implements Cloneable {
	private ChartModel owner;
	private ChartSeriesRenderer2 chartLayout;
	private DocumentBase document;
	private ChartProperties chartProperties;

	private ArrayList<ChartSeries> seriesCache;

	private boolean explicitFlag;
	private int pointCount = -1;
	private int axisCount;
	private ChartAxis axisX;
	private ChartAxis axisY;
	private ChartAxis axisZ;
	private ChartSeries primarySeries;
	private ChartSeriesCollection seriesCollection;

	final void notifyOwner(int code, String message) {
		if (owner != null) {
			owner.forwardWarning(code, message);
		}
	}

	/**
	 * Axis ids fill property slots 0, 1 and 2 in call order; a fourth call throws before the
	 * counter changes.
	 */
	final void addAxis(int id) {
		switch (axisCount) {
		case 0:
			getChartProperties().setRaw(0, id);
			break;
		case 1:
			getChartProperties().setRaw(1, id);
			break;
		case 2:
			getChartProperties().setRaw(2, id);
			break;
		default:
			throw new IllegalArgumentException("there cannot be more than 3 axis.");
		}
		axisCount++;
	}

	final void setOwner(ChartModel owner) {
		this.owner = owner;
	}

	final void setAxisXFlag(boolean value) {
		// Only category-type X axes take the flag.
		if (getAxisX() != null && getAxisX().isCategoryType()) {
			getAxisX().getPropertyBag().setRaw(2, value);
		}
	}

	/**
	 * Missing points are normalized first, then, for series whose Y values have value type 2, each
	 * point becomes a running total across series. pointCount is reset before sizing the arrays so
	 * the maximum is recounted after normalizePoints has run.
	 */
	private void computeStackedValues() {
		if (isEmpty()) {
			return;
		}
		normalizePoints();
		if (!hasValidStacking()) {
			return;
		}

		pointCount = -1;

		double[] seriesTotals = ChartCalculator.computeTotals(this);
		double[] seriesTotalPos = new double[getMaxPointCount()];
		double[] seriesTotalNeg = new double[getMaxPointCount()];

		for (ChartSeries series : getSeriesCollection()) {
			if (series.getYValues().getValueType() == 2) {
				accumulateStacked(series, seriesTotalNeg, seriesTotalPos, seriesTotals);
				// Every index up to the maximum now holds a point, so the count is raised to
				// match.
				series.getYValues().getPoints().setCount(getMaxPointCount());
			}
		}
	}

	/**
	 * Example: two series with 3 and 2 at point 0 and a total of 5 become 3 and 5, or 0.6 and 1.0
	 * when percent-stacked. Missing or NaN points count as 0, and negative values of column types
	 * accumulate separately from positive ones.
	 */
	private void accumulateStacked(ChartSeries series, double[] seriesTotalNeg, double[] seriesTotalPos,
			double[] seriesTotals) {
		StyleValue styleValue = series.getYValues();
		for (int pointIndex = 0; pointIndex < getMaxPointCount(); pointIndex++) {
			double value = 0;
			String formatCode = null;
			NumericValue3 pointValue = styleValue.getPoints().getAt(pointIndex);
			if (pointValue != null && pointValue.getValueType() == 2) {
				formatCode = ((FormattedNumber) pointValue).getFormatCode();
			}
			if (pointValue != null && pointValue.getValueType() == 2 && !Double.isNaN(pointValue.getValue())) {
				value = pointValue.getValue();
			}

			double[] targetSeries;
			if ((value < 0) && isColumnType()) {
				targetSeries = seriesTotalNeg;
			} else {
				targetSeries = seriesTotalPos;
			}

			targetSeries[pointIndex] += value;

			if (isPercentStacked()) {
				styleValue.getPoints().put(
						new FormattedNumber(pointIndex, targetSeries[pointIndex] / seriesTotals[pointIndex], formatCode));
			} else {
				styleValue.getPoints().put(new FormattedNumber(pointIndex, targetSeries[pointIndex], formatCode));
			}
		}
	}

	/**
	 * Blank mode 1 interpolates gaps between present Y points along X; mode 2 fills gaps with 0;
	 * any other mode leaves points untouched.
	 */
	private void normalizePoints() {
		switch (owner.getContext().getBlankMode()) {
		case 1:
			for (ChartSeries series : getSeriesCollection()) {
				StyleValue yVal = series.getYValues();
				StyleValue xVal = series.getXValues();

				final BucketList<NumericValue3> points = collectValidPoints(series);

				// Consecutive present points are paired, e.g. keys 2 and 5, so that points 3 and 4
				// are interpolated.
				for (int pointIndex = 0; pointIndex < points.getCount() - 1; pointIndex++) {
					final int startPoint = points.keyAt(pointIndex);
					final int endPoint = points.keyAt(pointIndex + 1);

					NumericValue3 startVal1 = xVal.getItem(startPoint);
					NumericValue3 endVal1 = yVal.getItem(startPoint);
					NumericValue3 startVal2 = xVal.getItem(endPoint);
					NumericValue3 endVal2 = yVal.getItem(endPoint);

					if (NumericValue3.isNaNValue(startVal1) || NumericValue3.isNaNValue(endVal1)
							|| NumericValue3.isNaNValue(startVal2) || NumericValue3.isNaNValue(endVal2)) {
						continue;
					}

					// Each end is packed as an (x, y) pair in one long for
					// ChartCalculator.interpolate.
					long startValue = FloatBits.pack((float) startVal1.getValue(), (float) endVal1.getValue());
					long endValue = FloatBits.pack((float) startVal2.getValue(), (float) endVal2.getValue());

					interpolateRange(startPoint, endPoint, xVal, startValue, endValue, series.getYValues());
				}
			}
			break;
		case 2:
			fillMissingPoints();
			break;
		}
	}

	private static void interpolateRange(final int pt1, final int pt2, StyleValue xVal, long startValue, long endValue,
			StyleValue styleValue) {
		// interpolating contents between pt1 and pt2
		for (int point = pt1 + 1; point < pt2; point++) {
			final NumericValue3 val = xVal.getItem(point);
			// Points without an X value stay empty.
			if (val != null) {
				final long valY = ChartCalculator.interpolate(startValue, endValue, val.getValue());
				styleValue.getPoints().put(new ConstantValue(point, FloatBits.unpackY(valY), false));
			}
		}
	}

	/**
	 * Maps point index to Y value for each index below the series point count whose Y item is
	 * non-null.
	 */
	private static BucketList<NumericValue3> collectValidPoints(ChartSeries series) {
		BucketList<NumericValue3> result = new BucketList<NumericValue3>();
		for (int point = 0; point < series.getPointCount(); point++) {
			final NumericValue3 val = series.getYValues().getItem(point);
			if (val == null) {
				continue;
			}
			result.put(point, val);
		}
		return result;
	}

	private void fillMissingPoints() {
		for (ChartSeries series : getSeriesCollection()) {
			StyleValue styleVal = series.getYValues();
			for (int point = 0; point < series.getPointCount(); point++) {
				if (styleVal.getItem(point) == null) {
					styleVal.getPoints().put(new ConstantValue(point, 0.0, false));
				}
			}
		}
	}

	final void renderTo(GraphicsContext graphics, RenderContext4 context) throws Exception {
		chartLayout.renderSeries(graphics, context);
	}

	final void applyToLayout(LegendLayout legend, RenderContext4 context) throws Exception {
		chartLayout.renderItem(legend, context);
	}

	final void renderPoint(LegendLayout legend, RenderContext4 context) throws Exception {
		chartLayout.renderLabel(legend, context);
	}

	final void finishLayout() throws Exception {
		chartLayout.layoutAll();
	}

	final void initialize() {
		computeStackedValues();

		chartLayout = MergeUtil.createLayout(this);
	}

	/**
	 * Properties are copied and a new series collection is built for the copy, with each of its
	 * series pointed at it. Axes and other caches are cleared so they are recomputed against the
	 * copy.
	 */
	final ChartBase cloneChart() {
		ChartBase chart = (ChartBase) memberwiseClone();

		chart.owner = null;
		chart.seriesCache = null;
		chart.primarySeries = null;
		if (chartProperties != null) {
			ChartProperties props = chartProperties.copy();
			chart.chartProperties = props;
		}

		// The following fields are cloned - deep
		chart.seriesCollection = new ChartSeriesCollection(chart);
		for (ChartSeries series : chart.getSeriesCollection()) {
			series.setChart(chart);
		}

		ChartDataLabelCollection labels = (ChartDataLabelCollection) chart.getChartProperties().getRawOrNull(3);
		if (labels != null) {
			labels.bind(chart, null);
		}

		// The axes are recomputed when required
		chart.axisX = null;
		chart.axisY = null;
		chart.axisZ = null;

		return chart;
	}

	/**
	 * Example: with a reversed Z axis and 4 included series, index 0 maps to 3.
	 */
	final int reverseIndex(int index) {
		if (isZAxisReversed()) {
			return getSeriesList().size() - index - 1;
		} else {
			return index;
		}
	}

	abstract int getChartType();

	/**
	 * True only for exactly one series whose primary series has formatted data points or when data
	 * labels are enabled.
	 */
	boolean isSingleSeries() {
		if (getSeriesCollection().getCount() == 1 && getPrimarySeries() != null && (getPrimarySeries().getDataPoints().hasFormatting()
				|| hasDataLabelsEnabled())) {
			return true;
		}
		return false;
	}

	final ChartModel getOwner() {
		return owner;
	}

	final DocumentBase getDocument() {
		// Stays null without an owner or workbook; a value set through setDocument is kept.
		if (document == null) {
			document = owner == null || getWorkbook() == null ? null : getWorkbook().getParent().getDocument();
		}
		return document;
	}

	final void setDocument(DocumentBase value) {
		document = value;
	}

	final Shape2 getWorkbook() {
		return owner.getContext().getShape();
	}

	/**
	 * The first included series with non-empty X values, otherwise the first included series, or
	 * null when none is included.
	 */
	final ChartSeries getPrimarySeries() {
		if (primarySeries == null) {
			primarySeries = getSeriesList().size() == 0 ? null : getSeriesList().get(0);
			for (int i = 0; i < getSeriesList().size(); i++) {
				if (!getSeriesList().get(i).getXValues().isEmpty()) {
					primarySeries = getSeriesList().get(i);
					break;
				}
			}
		}
		return primarySeries;
	}

	final ChartSeriesCollection getSeriesCollection() {
		if (seriesCollection == null) {
			seriesCollection = new ChartSeriesCollection(this);
		}
		return seriesCollection;
	}

	/**
	 * Built once from series marked included and kept until the chart is cloned.
	 */
	final ArrayList<ChartSeries> getSeriesList() {
		if (seriesCache == null) {
			seriesCache = new ArrayList<ChartSeries>();
			for (ChartSeries series : getSeriesCollection()) {
				if (series.isIncluded()) {
					ListUtil.add(seriesCache, series);
				}
			}
		}
		return seriesCache;
	}

	private boolean hasDataLabelsEnabled() {
		return (Boolean) getChartProperties().getRaw(14);
	}

	/**
	 * Without stored labels a new, unstored collection is returned on each call.
	 */
	final ChartDataLabelCollection getDataLabels() {
		Object dataLabels = getChartProperties().getRaw(3);
		if (dataLabels != null) {
			return (ChartDataLabelCollection) dataLabels;
		}

		return new ChartDataLabelCollection(this, null);
	}

	final ChartProperties getChartProperties() {
		if (chartProperties == null) {
			chartProperties = new ChartProperties(getDocument());
		}
		return chartProperties;
	}

	final boolean supportsReversedAxis() {
		switch (getChartType()) {
		case 1:
		case 8:
		case 11:
		case 3:
		case 14:
		case 13:
			return true;
		default:
			return false;
		}
	}

	private boolean isZAxisReversed() {
		if (supportsReversedAxis() && getAxisZ() != null) {
			return getAxisZ().getReverseOrder();
		}
		return false;
	}

	final boolean isExplicit() {
		return explicitFlag;
	}

	final void setExplicit(boolean value) {
		explicitFlag = value;
	}

	final boolean supportsAxes() {
		switch (getChartType()) {
		case 15:
		case 6:
		case 2:
		case 11:
		case 0:
		case 1:
		case 13:
		case 14:
		case 4:
		case 5:
		case 3:
		case 10:
			return true;
		case 16:
			// Mixed charts have axes if any series has a type other than 5 or 6.
			for (ChartSeries series : getSeriesCollection()) {
				if (series.getSeriesType() != 5 && series.getSeriesType() != 6) {
					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}

	/**
	 * Axes are taken from the concrete chart only when it implements AxisPair or AxisProvider and
	 * its type supports axes.
	 */
	final ChartAxis getAxisX() {
		if (axisX == null && supportsAxes()) {
			AxisPair axes = ObjectUtil.asType(this, AxisPair.class);
			if (axes != null) {
				axisX = axes.getPrimaryAxis();
			}
		}
		return axisX;
	}

	final ChartAxis getAxisY() {
		if (axisY == null && supportsAxes()) {
			AxisPair axes = ObjectUtil.asType(this, AxisPair.class);
			if (axes != null) {
				axisY = axes.getSecondaryAxis();
			}
		}
		return axisY;
	}

	final ChartAxis getAxisZ() {
		if (axisZ == null && supportsAxes()) {
			AxisProvider axis = ObjectUtil.asType(this, AxisProvider.class);
			if (axis != null) {
				axisZ = axis.getAxis();
			}
		}
		return axisZ;
	}

	/**
	 * Largest point count over all series in the collection, cached until reset.
	 */
	final int getMaxPointCount() {
		if (pointCount < 0) {
			for (ChartSeries series : getSeriesCollection()) {
				pointCount = Math.max(pointCount, series.getPointCount());
			}
		}
		return pointCount;
	}

	final boolean isDoughnutType() {
		return getChartType() == 5;
	}

	final boolean isBarGroup() {
		switch (getChartType()) {
		case 8:
		case 7:
		case 12:
		case 9:
			return true;
		default:
			return false;
		}
	}

	final boolean isSurfaceType() {
		switch (getChartType()) {
		case 15:
		case 6:
			return true;
		default:
			return false;
		}
	}

	final boolean isRadarType() {
		return getChartType() == 13;
	}

	final boolean isBubbleType() {
		return getChartType() == 14;
	}

	final boolean isStockType() {
		return getChartType() == 15;
	}

	final boolean isLineType() {
		return getChartType() == 2;
	}

	final boolean isColumnType() {
		switch (getChartType()) {
		case 10:
		case 11:
			return true;
		default:
			return false;
		}
	}

	final boolean isPercentStacked() {
		return getChartProperties().getLabelSpacing() == 1;
	}

	/**
	 * Label spacing values 1 and 2 both enable stacking; only 1 also divides by totals.
	 */
	final boolean hasValidStacking() {
		return getChartProperties().getLabelSpacing() == 1 || getChartProperties().getLabelSpacing() == 2;
	}

	private boolean isKnownType() {
		switch (getChartType()) {
		case 15:
		case 6:
		case 2:
		case 11:
		case 0:
		case 1:
		case 13:
		case 14:
		case 4:
		case 5:
		case 3:
		case 10:
		case 8:
		case 7:
		case 12:
		case 9:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Unknown type codes are treated as empty, so stacking is skipped for them.
	 */
	final boolean isEmpty() {
		return !isKnownType() || getSeriesList().size() == 0;
	}

	private Object memberwiseClone() {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

}
