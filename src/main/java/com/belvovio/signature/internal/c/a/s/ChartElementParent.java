/*
 * Wraps one chart data point inside its series model and turns it into values, number formats,
 * colors and drawing calls. Values are resolved in a fixed order: a cached override, then a usable
 * literal, then the point's cached data or its chart value, with missing points reading as zero.
 * Fill, line, 3D and effect formats fall back from the point to the series and then to the point's
 * automatic format. Colors come from varied-color tables or chart-style rules. The draw and
 * hit-test methods pass these results to LineRenderer or the chart renderer. Cached X/Y overrides,
 * the noValue flag and flagOverridden are mutable state, and isMissingValue can set flagOverridden
 * as a side effect.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Each instance belongs to one ChartModel, and getIndex and getFillColor locate it by its position
 * in that model's point list.
 */
class ChartElementParent
{
	/**
	 * Always assigned, even when the constructor gets a null data point, so model-based getters
	 * keep working.
	 */
	private final ChartModel model;
	private ChartDataPoint dataPoint;
	private ChartSeriesContext errorBarsX;
	private ChartSeriesContext errorBarsY;
	private ChartMarkerRenderer markerRenderer;
	private DataLabelView dataLabelView;
	/**
	 * A private copy of the base color, returned by getInvertedFillColor as the fallback and
	 * compared by ARGB in drawOutline.
	 */
	private static final ColorValue DEFAULT_COLOR = ColorValue.getBaseColor().copy();
	private boolean visible = true;
	
	final void setVisible(boolean value) {
		// Acts only on a real change, and pushes the value to the model only when the model
		// disagrees, so repeated calls do not touch the model.
		if (visible != value) {
			visible = value;
			if (getModel() != null && getModel().getVisible() != value) {
				getModel().setVisible(value);
			}
		}
	}

	ChartElementParent(ChartDataPoint dataPoint, ChartModel model) {
		this.model = model;
		// With a null point, no error bars, marker renderer or label view are built, and the
		// format getters return null.
		if (dataPoint == null) return;
		this.dataPoint = dataPoint;
		// Error-bar contexts exist only when the series has a visible format for that axis; the
		// boolean is false for X and true for Y.
		if (model.getSeries().getErrorBarsXFormat() != null && model.getSeries().getErrorBarsXFormat().isVisible()) {
			this.errorBarsX = new ChartSeriesContext(false, this);
		}
		if (model.getSeries().getErrorBarsYFormat() != null && model.getSeries().getErrorBarsYFormat().isVisible()) {
			this.errorBarsY = new ChartSeriesContext(true, this);
		}
		if (dataPoint.peekMarker() != null) {
			this.markerRenderer = new ChartMarkerRenderer(model.getChart(), dataPoint.peekMarker(), model);
		}
		DataLabel label = TypeHelper.asType(dataPoint.getLabel(), DataLabel.class);
		// A label view is built when the label is visible, when its text frame holds non-empty
		// override text, or whenever the series type is 3D.
		if (label.isVisible() || label.peekTextFrame() != null && !StringHelper.isNullOrEmpty(label.getTextFrameForOverriding().getText()) || ChartTypeCharacterizer.is3DChart(model.getSeries().getType())) {
			this.dataLabelView = new DataLabelView((DataLabel) dataPoint.getLabel(), model.getChart());
		}
	}

	/**
	 * Resolution order is the cached override, a null point or missing value (both 0), then YValue
	 * for series using the Y coordinate or Value otherwise. For either source, a non-NaN literal
	 * with data source type 2 wins, then the cache when cell references are used, then
	 * DoubleChartValue. For example, after setCachedYValue(3.5) this returns 3.5 without reading
	 * the point.
	 */
	final double getYValue() {
		if (!DoubleUtils.isNaN(this.cachedYValue)) {
			return this.cachedYValue;
		}
		if (dataPoint == null) {
			return 0.0;
		}
		if (isMissingValue()) {
			return 0.0;
		}
		if (ChartTypeCharacterizer.isSeriesUsesYValueCoordinate(model.getSeries().getType())) {
			if ((dataPoint.getYValue().getDataSourceType() == 2) && !DoubleUtils.isNaN(dataPoint.getYValue().getAsLiteralDouble())) {
				return dataPoint.getYValue().getAsLiteralDouble();
			}
			if (usesCellReferences()) {
				return TypeHelper.unbox(dataPoint.getYValueCache().getValue(), double.class).doubleValue();
			}
			return DoubleChartValue.getDoubleValue(dataPoint.getYValue());
		}
		if ((dataPoint.getValue().getDataSourceType() == 2) && !DoubleUtils.isNaN(dataPoint.getValue().getAsLiteralDouble())) {
			return dataPoint.getValue().getAsLiteralDouble();
		}
		if (usesCellReferences()) {
			return TypeHelper.unbox(dataPoint.getValueCache().getValue(), double.class).doubleValue();
		}
		return DoubleChartValue.getDoubleValue(dataPoint.getValue());
	}

	// When true, values and number formats are read from the point's cached data.
	private boolean usesCellReferences() {
		// Every data source type other than 2 counts as using cell references.
		return ((ChartData) model.getChart().getChart().getChartData()).getDataSource().getType() != 2;
	}

	/**
	 * NaN means no override, so setting NaN again restores normal resolution.
	 */
	private double cachedYValue = Double.NaN;

	final void setCachedYValue(double value) {
		this.cachedYValue = value;
	}

	/**
	 * Unlike getYValue, this does not check for a null point or a missing value, so it needs a
	 * data point.
	 */
	final double getXValue() {
		if (!DoubleUtils.isNaN(this.cachedXValue)) {
			return this.cachedXValue;
		}
		if ((dataPoint.getXValue().getDataSourceType() == 2) && !DoubleUtils.isNaN(dataPoint.getXValue().getAsLiteralDouble())) {
			return dataPoint.getXValue().getAsLiteralDouble();
		}
		if (usesCellReferences()) {
			// A null cache entry or a non-Double one, such as text, yields NaN rather than zero,
			// so callers must handle NaN.
			if (dataPoint.getXValueCache().getValue() == null) {
				return Double.NaN;
			}
			if (TypeHelper.isType(dataPoint.getXValueCache().getValue(), Double.class)) {
				return TypeHelper.unbox(dataPoint.getXValueCache().getValue(), double.class).doubleValue();
			}
			return Double.NaN;
		}
		return dataPoint.getXValue().toDouble();
	}

	private double cachedXValue = Double.NaN;

	final void setCachedXValue(double value) {
		this.cachedXValue = value;
	}

	/**
	 * Missing points and null cache entries both give 0.0, so a bubble with no size draws as size
	 * zero.
	 */
	final double getBubbleSizeValue() {
		if (isMissingValue()) {
			return 0.0;
		}
		if ((dataPoint.getBubbleSize().getDataSourceType() == 2) && !DoubleUtils.isNaN(dataPoint.getBubbleSize().getAsLiteralDouble())) {
			return dataPoint.getBubbleSize().getAsLiteralDouble();
		}
		if (usesCellReferences()) {
			return dataPoint.getBubbleSizeCache().getValue() != null ? TypeHelper.unbox(dataPoint.getBubbleSizeCache().getValue(), double.class).doubleValue()
					: 0.0;
		}
		return DoubleChartValue.getDoubleValue(dataPoint.getBubbleSize());
	}

	final String getYNumberFormat() {
		if (ChartTypeCharacterizer.isSeriesUsesYValueCoordinate(model.getSeries().getType())) {
			// The cached format is used only when cell references are active and it is non-empty;
			// otherwise the series-wide format applies.
			if ((usesCellReferences() && !StringHelper.isNullOrEmpty(this.dataPoint.getYValueCache().getNumberFormat()))) {
				return this.dataPoint.getYValueCache().getNumberFormat();
			}
			return model.getSeries().getNumberFormatOfYValues();
		}
		if (usesCellReferences() && !StringHelper.isNullOrEmpty(this.dataPoint.getValueCache().getNumberFormat())) {
			return this.dataPoint.getValueCache().getNumberFormat();
		}
		return model.getSeries().getNumberFormatOfValues();
	}

	/**
	 * Returns a number format string, not a formatted value. With cell references, the Y cache
	 * format is tried first, for Y-coordinate series with a YValue of source type 0, and then the
	 * Value cache. Otherwise the format is read from the referenced cell. getYNumberFormat is the
	 * final fallback.
	 */
	final String getDisplayText() {
		if (usesCellReferences()) {
			if ((this.getDataPoint().getYValue().getDataSourceType() == 0)
					&& (ChartTypeCharacterizer.isSeriesUsesYValueCoordinate(model.getSeries().getType()))
					&& (!StringHelper.isNullOrEmpty(this.getDataPoint().getYValueCache().getNumberFormat()))) {
				return this.getDataPoint().getYValueCache().getNumberFormat();
			}
			if ((this.getDataPoint().getValue().getDataSourceType() == 0)
					&& (!StringHelper.isNullOrEmpty(this.getDataPoint().getValueCache().getNumberFormat()))) {
				return this.getDataPoint().getValueCache().getNumberFormat();
			}
		} else {
			ChartDataCell cell = null;
			// Because this is an if/else-if, a Y-coordinate point whose YValue has source type 0
			// never falls through to its Value cell, even when the Y cell's format is empty.
			if ((this.getDataPoint().getYValue().getDataSourceType() == 0) && (ChartTypeCharacterizer.isSeriesUsesYValueCoordinate(model.getSeries().getType()))) {
				cell = TypeHelper.asType(this.getDataPoint().getYValue().getAsCell(), ChartDataCell.class);
			} else if (this.getDataPoint().getValue().getDataSourceType() == 0) {
				cell = TypeHelper.asType(this.getDataPoint().getValue().getAsCell(), ChartDataCell.class);
			}
			if ((cell != null) && (!cell.isNumberFormatEmpty())) {
				return cell.getNumberFormat(true);
			}
		}
		return getYNumberFormat();
	}

	final String getXNumberFormat() {
		return model.getSeries().getNumberFormatOfXValues();
	}

	final String getBubbleNumberFormat() {
		return model.getSeries().getNumberFormatOfBubbleSizes();
	}

	/**
	 * Value-coordinate checks run before Y-coordinate checks. A valid literal Value returns false
	 * at once, so the Y checks are skipped for that point.
	 */
	final boolean isMissingValue() {
		if (ChartTypeCharacterizer.isSeriesUsesValueCoordinate(model.getSeries().getType())) {
			if ((dataPoint.getValue().getDataSourceType() == 2) && !DoubleUtils.isNaN(dataPoint.getValue().getAsLiteralDouble())) {
				return false;
			}
			if (usesCellReferences()) {
				if (dataPoint.getValueCache().getValue() == null) {
					return true;
				}
				// The cached value is compared by its string form, so any object that prints as
				// "#N/A" counts as missing.
				if ("#N/A".equals(dataPoint.getValueCache().getValue().toString())) {
					// Records that the point was an error value; this method only ever sets the
					// flag and never clears it.
					setFlagOverridden(true);
					return true;
				} else {
					if (DoubleUtils.isNaN(TypeHelper.unbox(dataPoint.getValueCache().getValue(), double.class)
							.doubleValue())) {
						return true;
					}
				}
			} else {
				if (((dataPoint.getValue().getDataSourceType() == 0) && (dataPoint.getValue().getAsCell() == null))) {
					return true;
				}
				if (DoubleChartValue.isEmptyValue((ISingleCellChartValue) dataPoint.getValue())) {
					return true;
				}
			}
		}
		if (ChartTypeCharacterizer.isSeriesUsesYValueCoordinate(model.getSeries().getType())) {
			if ((dataPoint.getYValue().getDataSourceType() == 2) && !DoubleUtils.isNaN(dataPoint.getYValue().getAsLiteralDouble())) {
				return false;
			}
			if (usesCellReferences()) {
				if (dataPoint.getYValueCache().getValue() == null) {
					return true;
				}
				if ("#N/A".equals(dataPoint.getYValueCache().getValue().toString())) {
					setFlagOverridden(true);
					return true;
				}
				if (DoubleUtils.isNaN(TypeHelper.unbox(dataPoint.getYValueCache().getValue(), double.class)
						.doubleValue())) {
					return true;
				}
			} else {
				// Without cell references, a cell-sourced X value with no cell also marks the point
				// as missing for Y-coordinate series; literal X values do not.
				if ((((dataPoint.getYValue().getDataSourceType() == 0) && (dataPoint.getYValue().getAsCell() == null))
						|| ((dataPoint.getXValue().getDataSourceType() == 0) && (dataPoint.getXValue().getAsCell() == null)))) {
					return true;
				}
				if ((DoubleChartValue.isEmptyValue((ISingleCellChartValue) dataPoint.getYValue()))
						|| (DoubleChartValue.isEmptyValue(dataPoint.getXValue()))) {
					return true;
				}
			}
		}
		// When no rule marks the point missing, the externally set noValue flag decides.
		return this.noValue;
	}

	private boolean noValue = false;

	final void setNoValue(boolean value) {
		this.noValue = value;
	}

	private boolean flagOverridden;

	public final boolean isFlagOverridden() {
		return this.flagOverridden;
	}
	public final void setFlagOverridden(boolean value) {
		this.flagOverridden = value;
	}
	public final ChartDataPoint getDataPoint() {
		return this.dataPoint;
	}
	public final ChartSeriesContext getErrorBarsX() {
		return this.errorBarsX;
	}
	public final ChartSeriesContext getErrorBarsY() {
		return this.errorBarsY;
	}
	public final ChartModel getModel() {
		return this.model;
	}
	public final ChartMarkerRenderer getMarkerRenderer() {
		return this.markerRenderer;
	}
	public final DataLabelView getDataLabelView() {
		return this.dataLabelView;
	}
	final int getIndex() {
		return model.getPoints().indexOf(this);
	}

	final int getExplosionValue() {
		// An explosion of -1 on the point means it inherits the series explosion.
		return dataPoint.getExplosion() == -1 ? model.getSeries().getExplosion() : dataPoint.getExplosion();
	}

	final boolean isNegative() {
		// Strictly below zero, so zero and missing points (which read as 0.0) are not negative,
		// and a NaN value also compares false.
		if (getYValue() < 0.0) {
			return true;
		}
		return false;
	}

	/**
	 * A non-empty value here short-circuits getFillColor; drawOutline and drawPath also pass it to
	 * the renderer.
	 */
	private ColorValue colorCache = ColorValue.EMPTY.copy();

	/**
	 * A non-empty value here short-circuits getLineColor.
	 */
	private ColorValue lineColorCache = ColorValue.EMPTY.copy();

	private ColorValue getInvertedFillColor() {
		// The series inverted color is used only when the series fill type is 1 and that color's
		// type is not -1.
		if (model.getSeries().getFormat().getFill().getFillType() == 1 && model.getSeries().getInvertedSolidFillColor().getColorType() != -1) {

			return ((ColorFormat) model.getSeries().getInvertedSolidFillColor()).getColorValue();
		}
		return DEFAULT_COLOR;
	}

	/**
	 * True only for column or bar series, a negative value, and a point set to invert if negative.
	 * Fill types 0, 2, 3 and 4 and chart style indexes above 16 rule it out. For example, a style
	 * of 15 gives index 16 and passes, while 16 gives 17 and fails.
	 */
	private boolean isInvertedNegative() {
		int type = model.getSeries().getType();
		if (ChartTypeCharacterizer.isChartTypeColumn(type) || ChartTypeCharacterizer.isChartTypeBar(type)) {
			if ((isNegative()) && (getDataPoint().getInvertIfNegative())) {
				byte fillType = getDataPoint().getFormat().getFill().getFillType();
				if (fillType == 2 || fillType == 3 || fillType == 4 || fillType == 0) {
					return false;
				}
				if (getModel().getChart().getChart().getStyle() + 1 > 16) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	public final void drawLine(PointF2 start, PointF2 end) {
		LineFormat format = getLineFormat();
		// Passes an empty color together with the resolved line format.
		LineRenderer.drawLine(start.copy(), end.copy(), ColorValue.EMPTY
				.copy(), format, model.getChart());
	}

	public final void drawOutline(RectangleF2 bounds) {
		ColorValue colorValue = getLineColor().copy();
		LineFormat line = getLineFormat();
		// When inversion applies and the inverted color is only the default, the outline switches
		// to the contrast color and drops the line format. The rectangle is drawn first and then
		// stroked with that same color.
		if ((isInvertedNegative()) && (getInvertedFillColor().toArgb() == DEFAULT_COLOR.toArgb())) {
			ColorValue.getContrastColor().copyTo(colorValue);
			line = null;
		}
		LineRenderer.drawRectangle(colorValue.copy(), colorCache.copy(),
				model.getChart(), bounds.copy(),
				line, getFillFormat(),
				getEffectFormat(), 1.0F);
		LineRenderer.strokeRectangle(colorValue.copy(),
				model.getChart(),
				bounds.copy(), line, null);
	}

	public final void fillArea(RectangleF2 bounds) {
		ColorValue colorValue = getFillColor().copy();
		FillFormat fill = getFillFormat();
		// An inverted negative bar uses the inverted color and no fill format, so the point's own
		// fill cannot override it.
		if (isInvertedNegative()) {
			getInvertedFillColor().copyTo(colorValue);
			fill = null;
		}
		LineRenderer.fillRectangle(colorValue.copy(),
				model.getChart(), bounds.copy(), fill, getEffectFormat());
	}

	private FillFormat getFillFormat() {
		if (dataPoint == null) {
			return null;
		}
		// A fill type of -1 on the point means inherit. The series fill is used when it has its
		// own type or no automatic format exists; otherwise the automatic format supplies it.
		if (dataPoint.getFormat().getFill().getFillType() == -1) {
			IFormat pointFormat = dataPoint.getAutomaticFormat();
			if (model.getSeries().getFormat().getFill().getFillType() != -1 || pointFormat == null) {
				return (FillFormat) model.getSeries().getFormat().getFill();
			}
			return (FillFormat) pointFormat.getFill();
		}
		return (FillFormat) dataPoint.getFormat().getFill();
	}

	final LineFormat getLineFormat() {
		if (dataPoint == null) {
			return null;
		}
		// Same fallback as getFillFormat, keyed on the line's fill type.
		if (dataPoint.getFormat().getLine().getFillFormat().getFillType() == -1) {
			IFormat pointFormat = dataPoint.getAutomaticFormat();
			if ((model.getSeries().getFormat().getLine().getFillFormat().getFillType() != -1) || (pointFormat == null)) {
				return (LineFormat) model.getSeries().getFormat().getLine();
			}
			return (LineFormat) pointFormat.getLine();
		}
		return (LineFormat) dataPoint.getFormat().getLine();
	}

	final IThreeDFormat getThreeDFormat() {
		if (dataPoint == null) {
			return null;
		}
		// A camera type of -1 means inherit. The order differs from fill and line: an explicit
		// series camera comes first, then the automatic format, then the series format anyway.
		if (dataPoint.getFormat().getEffect3D().getCamera().getCameraType() == -1) {
			ChartSeries series = model.getSeries();
			if (series.getFormat().getEffect3D().getCamera().getCameraType() != -1) {
				return series.getFormat().getEffect3D();
			}
			IFormat pointFormat = dataPoint.getAutomaticFormat();
			if (pointFormat != null) {
				return pointFormat.getEffect3D();
			}
			return series.getFormat().getEffect3D();
		}
		return dataPoint.getFormat().getEffect3D();
	}

	final IEffectFormat getEffectFormat() {
		if (dataPoint == null) {
			return null;
		}
		// Inherits in four steps: explicit series effects, then a new EffectFormat copied from the
		// series' effective effects, then the automatic format, then the series format.
		if (dataPoint.getFormat().getEffect().isNoEffects()) {
			ChartSeries series = model.getSeries();
			if (!series.getFormat().getEffect().isNoEffects()) {
				return series.getFormat().getEffect();
			}
			IEffectFormatEffectiveData effectiveEffect = series.getFormat()
					.getEffect().getEffective();
			if (!effectiveEffect.isNoEffects()) {
				EffectFormat effect = new EffectFormat(series);
				effect.copyFrom(effectiveEffect);
				return effect;
			}

			IFormat pointFormat = dataPoint.getAutomaticFormat();
			if (pointFormat != null) {
				return pointFormat.getEffect();
			}
			return series.getFormat().getEffect();
		}
		return dataPoint.getFormat().getEffect();
	}

	public final void drawPath(GraphicsPath2 path) {
		LineFormat line = getLineFormat();

		// Series type 75 always uses the base color for lines instead of the style-derived line
		// color.
		ColorValue colorValue = model.getSeries().getType() == 75 ? ColorValue.getBaseColor() : getLineColor();
		colorValue = colorValue.copy();
		// The path is filled and outlined first, then stroked with the same color and effect.
		LineRenderer.drawPath(colorValue.copy(),
				colorCache.copy(), model.getChart(),
				path, line, getFillFormat(),
				getEffectFormat(), 1.0F);
		LineRenderer.strokePath(colorValue.copy(),
				model.getChart(), path, line,
				getEffectFormat());
	}

	final ColorValue getFillColor() {
		if (ColorValue.notEquals(this.colorCache,
				ColorValue.EMPTY)) {
			return this.colorCache;
		}

		Chart chart = (Chart) model
				.getSeries().getChart();
		int chartStyleIndex = chart.getStyle() + 1;

		// Varied colors apply only when the series varies colors and it is a pie or doughnut, or
		// the chart has one series. For example, with five points the third point gets element 2
		// of a five-color table.
		if ((model.getSeries().isColorVaried()) && ((ChartTypeCharacterizer.isChartTypePie(model.getSeries().getType()))
				|| (ChartTypeCharacterizer.isChartTypeDoughnut(model.getSeries().getType()))
				|| (model.getChart().getSeriesList().size() == 1))) {
			int idx = model.getPoints().indexOf(this);
			return (ChartShadeHelper.getVariedColors(chart, chartStyleIndex, model.getPoints()
					.size()))[idx];
		}

		return model.getSeries().getAutomaticFillColor();
	}

	// The outline color depends on the chart style number.
	final ColorValue getLineColor() {
		if (ColorValue.notEquals(this.lineColorCache,
				ColorValue.EMPTY)) {
			return this.lineColorCache;
		}
		Chart chart = (Chart) model
				.getSeries().getChart();
		int chartStyleIndex = chart.getStyle() + 1;

		// Series types that reuse the fill color skip all style rules.
		if (ChartTypeCharacterizer.usesFillColorForLine(model.getSeries().getType())) {
			return getFillColor();
		}
		if ((chartStyleIndex >= 9) && (chartStyleIndex <= 16)) {
			// Style indexes 9 to 16 take the line shade of theme color 1.
			return ColorValue.fromArgb(255,
					LineRenderer.getLineShade(chart.getThemeColor((byte) 1).copy().copy()).copy());
		}
		if (chartStyleIndex == 33) {
			return ColorValue.fromArgb(255,
					ChartShadeHelper.shade(chart.getThemeColor((byte) 1).copy().copy(), 0.925).copy().copy());
		}
		if (chartStyleIndex == 34) {
			return ColorValue.fromArgb(255, ChartShadeHelper.tint(getFillColor().copy(), 0.5).copy().copy());
		}
		// Index 39 is tested before the 35 to 40 range, so it takes the first style color instead
		// of a tinted theme color.
		if (chartStyleIndex == 39) {
			return ColorValue.fromArgb(255, chart.getStyleColors()[0].copy());
		}
		if ((chartStyleIndex >= 35) && (chartStyleIndex <= 40)) {
			// The theme color slot is the index minus 30; for example, index 36 tints theme color
			// 6 by 0.5.
			ColorValue colorValue = chart.getThemeColor((byte) (chartStyleIndex - 30)).copy();
			ChartShadeHelper.tint(colorValue.copy(), 0.5).copyTo(colorValue);
			return ColorValue.fromArgb(255, colorValue.copy());
		}
		// Every other style index gives EMPTY.
		return ColorValue.EMPTY;
	}

	/**
	 * Wraps the rectangle in a temporary path, which is disposed in the finally block whether or
	 * not the test throws.
	 */
	public final boolean hitTest(RectangleF2 bounds) {
		GraphicsPath2 path = new GraphicsPath2();
		try {
			path.addRectangle(bounds.copy());
			return hitTestPath(path);
		} finally {
			if (path != null) {
				path.dispose();
			}
		}
	}

	/**
	 * Returns false for a null path or when no 3D format resolves, which happens when there is no
	 * data point. Otherwise the result comes from LineRenderer.drawThreeD using the resolved
	 * formats and colors.
	 */
	public final boolean hitTestPath(GraphicsPath2 path) {
		IThreeDFormat threeDFormat = getThreeDFormat();

		if (path == null || threeDFormat == null) {
			return false;
		}

		ChartContext context = getModel().getChart();
		FillFormat fillFormat = getFillFormat();
		LineFormat lineFormat = getLineFormat();

		ColorValue fillColor = getFillColor().copy();

		ColorValue lineColor = model.getSeries().getType() == 75 ? ColorValue.getBaseColor() : getLineColor();
		lineColor = lineColor.copy();

		return LineRenderer.drawThreeD(path, path
				.getBounds().copy(), context, threeDFormat, fillFormat, lineFormat,
				fillColor.copy(), lineColor.copy());
	}

	public final void drawThreeD(GraphicsPath2 path) {
		// Always a fill at depth 1.0, with no outline.
		drawFill(path, 1.0F);
	}

	public final void drawFill(GraphicsPath2 path, float z) {
		FillFormat fill = getFillFormat();
		IEffectFormat effect = getEffectFormat();
		LineRenderer.fillPath(getFillColor().copy(),
				model.getChart(), path, fill, z,
				effect);
	}

	public final void drawFillPair(ElementPair pair) {
		ChartContext context = model.getChart();
		// The brush is built over the whole plot area rather than over the element, and the
		// temporary path is disposed afterwards.
		RectangleF2 area = (context.getPlotArea().copy());
		GraphicsPath2 path = new GraphicsPath2();
		try {
			path.addRectangle(area.copy());

			FillFormat fill = getFillFormat();
			FormatProvider brush = LineRenderer.createBrush(getFillColor().copy(), fill,
					model.getChart(), 1.0F, path);

			context.getRenderer().fillElement(pair, area.copy(), brush);
		} finally {
			if (path != null) {
				path.dispose();
			}
		}
	}

	public final void drawAt(GraphicsPath2 path, float z, float offset, FloatPoint2 matrix) {
		FillFormat fill = getFillFormat();
		FormatProvider brush = LineRenderer.createBrush(getFillColor().copy(), fill,
				model.getChart(), 1.0F, path);

		ChartContext context = model.getChart();
		// Passes the plot area, the brush, no pen, and the caller's depth, offset and matrix
		// directly to the chart renderer.
		context.getRenderer().fillPath(context.getPlotArea().copy().copy(), brush, null, path, z, offset,
				matrix);
	}

	public final void drawLineOrFill(GraphicsPath2 path) {
		FillFormat fill = getFillFormat();
		LineFormat line = getLineFormat();
		IEffectFormat effect = getEffectFormat();
		// A NaN line width means no outline, so only the fill is drawn; a null line format also
		// takes the outlined branch.
		if ((line != null) && (DoubleUtils.isNaN(line.getWidth()))) {
			LineRenderer.fillPath(getFillColor().copy(),
					model.getChart(), path, fill, 1.0F, effect);
		} else {
			LineRenderer.drawFilledPath(getLineColor().copy(), getFillColor().copy(),
					model.getChart(), path, line, fill, effect,
					1.0F);
		}
	}

	public final void drawEffect(GraphicsPath2 path) {
		IEffectFormat effectFormat = getEffectFormat();
		// Does nothing unless an effect format resolves and has effects.
		if ((effectFormat != null) && (!effectFormat.isNoEffects())) {
			FillFormat fill = getFillFormat();
			LineFormat line = getLineFormat();
			if (line == null) {
				// Effects with an outline need a line format, so a null one throws
				// NullReferenceException.
				throw new NullReferenceException(
						"LineFormat couldn't be empty.");
			}
			// A NaN width draws the effect from the fill alone; otherwise the line color and
			// format are included.
			if (DoubleUtils.isNaN(line.getWidth())) {
				LineRenderer.drawPathEffect(getFillColor().copy(),
						model.getChart(), path, fill, effectFormat);
			} else {
				LineRenderer.drawPathEffectWithLine(getLineColor().copy(),
						getFillColor().copy(), model.getChart(),
						path, line, fill, effectFormat, 1.0F);
			}
		}
	}

	public final void drawBetween(GraphicsPath2 mainPath, GraphicsPath2 oppositePath, float base) {
		FillFormat fill = getFillFormat();
		// Fills the region between the two paths relative to the given base coordinate, using the
		// resolved fill color and format.
		LineRenderer.fillBetween(getFillColor().copy(),
				model.getChart(), mainPath, oppositePath,
				fill, base);
	}

	public final void drawBorder(RectangleF2 bounds) {
		ColorValue colorValue = getFillColor().copy();
		FillFormat fill = getFillFormat();
		// Uses the same inverted-negative substitution as fillArea, so borders match bar fills.
		if (isInvertedNegative()) {
			getInvertedFillColor().copyTo(colorValue);
			fill = null;
		}
		LineRenderer.drawRectangleEffect(colorValue.copy(),
				model.getChart(), bounds.copy(), fill,
				getEffectFormat());
	}

	public final void drawShadow(GraphicsPath2 path) {
		FillFormat fillFormat = getFillFormat();
		IEffectFormat effectFormat = getEffectFormat();
		// The shadow is drawn through the same path-effect call drawEffect uses for outline-less
		// effects.
		LineRenderer.drawPathEffect(getFillColor().copy(),
				model.getChart(), path, fillFormat,
				effectFormat);
	}
}
