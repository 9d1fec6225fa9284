/*
 * Prepares the data-table part of a chart render: one legend-style entry per series, the text font
 * and color, and an outline drawn through the chart's 3D renderer. The constructor returns early
 * when the chart has no data table, which leaves the series list and data table null, so the other
 * members are meant for charts that do have one. Text colors start from the Dark1 color of the
 * override theme when it is supported and enabled, and otherwise from the slide's effective theme.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;

class ChartDataBuilder {
	private DataTable dataTable;
	private ChartContext chart;
	Rectangle2 fillStyle = Rectangle2.EMPTY.copy();
	private List<LegendEntryBuilder> series;
	private Size2 lineStyle = Size2.EMPTY.copy();
	private int minIndex;
	private int maxIndex;

	/**
	 * With no data table, only the chart is stored; series and dataTable stay null and both
	 * indices stay 0.
	 */
	ChartDataBuilder(DataTable dataTable, ChartContext chart) {
		this.chart = chart;
		if (!chart.getChart().hasDataTable()) {
			return;
		}
		setMaxIndex(0);
		setMinIndex(0);
		this.series = new List<LegendEntryBuilder>();
		setDataTable(dataTable);
	}

	/**
	 * Takes Dark1 as in resolveThemeColor, passes it through LineRenderer.scaleColor with factor
	 * 0.75, then rebuilds it at full opacity.
	 */
	final ColorValue resolveTextColor() {
		ColorValue textColor = ((chart.getChart().getOverrideState().isSupported()
				&& chart.getChart().getThemeManager().isOverrideThemeEnabled())
						? ((ColorFormat) chart.getChart().getThemeManager().getOverrideTheme()
								.getColorScheme().getDark1()).getColorValue()
						: ((EffectiveColorScheme) ((EffectiveTheme) chart.getChart().getSlide()
								.createThemeEffective())
										.resolveColorScheme(ColorValue.EMPTY.copy()))
												.getDark1Color()).copy();
		// copyTo writes the scaled color back into textColor, so the scaled value is the one made
		// opaque below.
		LineRenderer.scaleColor(textColor.copy(), 0.75d).copyTo(textColor);
		return ColorValue.fromArgb(255, textColor.copy());
	}

	final List<LegendEntryBuilder> getSeries() {
		return this.series;
	}

	/**
	 * Appends one entry per series to the existing list without clearing it, so a second call
	 * duplicates every entry; each entry gets index 1.
	 */
	final void setDataTable(DataTable value) {
		this.dataTable = value;
		List<ChartSeriesWrapper> chartSeries = chart.getAllSeries();
		for (int i = 0; i < chartSeries.size(); i++) {
			ChartSeriesWrapper serie = chartSeries.get_Item(i);
			LegendEntryBuilder seriesEntry = new LegendEntryBuilder((Chart) this.dataTable.getChart());
			seriesEntry.setEntryText(serie.getName());
			seriesEntry.setEntryIndex(1);
			seriesEntry.setEntryFill(serie);
			series.addItem(seriesEntry);
		}
	}

	/**
	 * Builds the line and fill brushes from the data table's format, but renders only for a
	 * non-bar chart with right-angle axes. The renderer receives a deep clone of the path, and the
	 * finally block disposes that clone even when rendering throws.
	 */
	public final void drawOutline(GraphicsPath2 path, float x, float y) {
		ColorValue backgroundColor = resolveTextColor().copy();
		ColorValue shapeColor = ColorValue.EMPTY.copy();
		float scaling = 1f;

		LineFormat lineSource = (LineFormat) this.dataTable.getFormat().getLine();
		FillFormat fillSource = (FillFormat) this.dataTable.getFormat().getFill();

		LineFormatData defaultLine = LineRenderer.createLineData(backgroundColor.copy(), lineSource, this.chart,
				(float) lineSource.getEffective().getWidth());
		defaultLine.fillFormat = LineRenderer.createLineFill(backgroundColor.copy(),
				(LineFillFormat) lineSource.getFillFormat(), this.chart, scaling, path);

		FillBrush defaultFill = LineRenderer.createFillBrush(shapeColor.copy(), fillSource, this.chart, 1f, path);

		if (!ChartTypeCharacterizer.isChartTypeBar(this.chart.getChart().getType())
				&& this.chart.getChart().getRotation3D().getRightAngleAxes()) {
			RectangleF2 seriesRect = this.chart.getChartBounds().getRectangle();
			GraphicsPath2 pathCopy = (GraphicsPath2) path.deepClone();
			try {
				this.chart.get3DRenderer().render(seriesRect.copy(), defaultFill, defaultLine, pathCopy, x, y);
			} finally {
				if (pathCopy != null) {
					pathCopy.dispose();
				}
			}
		}
	}

	public final TextFont getTextStyle() {
		Chart chart = this.chart.getChart();
		return chart.getFont(((DataTable) TypeHelper.safeCast(chart.getChartDataTable(), DataTable.class))
				.getTextFormat());
	}

	public final TextFont measureTextSize() {
		// Scales the font size by 0.75 and divides by the renderer scale factor: size 12 with
		// factor 1 gives 9. Each getTextStyle call resolves the font again.
		float newSize = getTextStyle().getSize() * 0.75f / LineRenderer.getScaleFactor();
		return TextFont.create(getTextStyle().getFamily(), newSize, getTextStyle().getStyle());
	}

	/**
	 * Chooses the same Dark1 base color as resolveTextColor, without scaling or alpha, and passes
	 * it with the data table's text format to getTextColor.
	 */
	public final ColorValue resolveThemeColor() {
		Chart chart = this.chart.getChart();
		ColorValue textColor = ((chart.getOverrideState().isSupported()
				&& chart.getThemeManager().isOverrideThemeEnabled())
						? ((ColorFormat) chart.getThemeManager().getOverrideTheme().getColorScheme()
								.getDark1()).getColorValue()
						: ((EffectiveColorScheme) ((EffectiveTheme) chart.getSlide()
								.createThemeEffective())
										.resolveColorScheme(ColorValue.EMPTY.copy()))
												.getDark1Color()).copy();

		return chart.getTextColor(
				(((DataTable) TypeHelper.safeCast(chart.getChartDataTable(), DataTable.class)).getTextFormat()),
				textColor.copy());
	}

	final Size2 getLineStyle() {
		return this.lineStyle;
	}

	/**
	 * Copies into the held instance rather than storing the argument, so getLineStyle keeps
	 * returning the same object.
	 */
	final void setLineStyle(Size2 value) {
		value.copyTo(this.lineStyle);
	}

	public final ChartContext getChart() {
		return this.chart;
	}

	final int getMinIndex() {
		return this.minIndex;
	}

	final void setMinIndex(int value) {
		this.minIndex = value;
	}

	final int getMaxIndex() {
		return this.maxIndex;
	}

	final void setMaxIndex(int value) {
		this.maxIndex = value;
	}
}
