/*
 * Wraps one chart series for rendering. The constructor takes the series and its parent chart
 * context, builds a trendline info for each trendline and a marker renderer, and filters the
 * series' data points into a list of element wrappers, marking some of them hidden. Name, palette
 * colour and visibility are read through the same series and chart. The render methods pass the
 * series format, or the up/down bar, drop, hi-low and series-line formats of the parent series
 * group, to the static line and chart renderers. Up/down bar body and border colours are picked
 * from the chart style number plus one.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ChartModel {
    private ChartSeries series;
    private ChartContext chart;
    /**
     * Filled only by the constructor. A data point may be skipped, or may add more than one
     * wrapper when the series type passes more than one of the checks there, so the size need not
     * equal the series' data point count.
     */
    private List<ChartElementParent> points = new List<ChartElementParent>();
    /**
     * Starts true, so a model is visible until setVisible(false) is called.
     */
    private boolean visible = true;
    private List<TrendlineInfo> trendLines = new List<TrendlineInfo>();
    /**
     * Wrapper with a null data point, created once per model and returned by getBlankPoint.
     */
    private ChartElementParent blankPoint;
    private ChartMarkerRenderer marker;

    /**
     * <p>Check is chart model should be visible.</p>
     *
     * @return Visible state.
     */
    final boolean getVisible() {
        return visible;
    }

    /**
     * <p>Set visible state for chart model.</p>
     *
     * @param value The value.
     */
    final void setVisible(boolean value) {
        // Does nothing when the value is unchanged. Otherwise it also switches the whole chart
        // context's enabled flag, but only when that flag differs from the new value.
        if (this.visible != value) {
            this.visible = value;
            if (chart != null && chart.isEnabled() != value) {
                chart.setEnabled(value);
            }
        }
    }

    /**
     * Initializes a new instance of the ChartModel class.
     *
     * @param series The series this model represents.
     * @param chart  The parent chart.
     */
    ChartModel(ChartSeries series, ChartContext chart) {
        // For aggregated series types the aggregated points are requested before the data point
        // list is read below; the returned value is not kept here.
        if (ChartTypeCharacterizer.isAggregatedType(series.getType())) {
            series.getAggregatedDataPoints();
        }

        this.series = series;
        this.chart = chart;
        // The marker receives this model before the point list is filled, so during its
        // construction the list is still empty.
        marker = new ChartMarkerRenderer(chart, series.getMarker(), this);
        if (series.getTrendLines() != null) {
            for (int i = 0; i < series.getTrendLines().getCount(); i++) {
                // Each trendline entry is cast to Trendline, so the collection must hold only that
                // type.
                trendLines.addItem(new TrendlineInfo((Trendline) series.getTrendLines().get_Item(i), this));
            }
        }

        int pointsCount = series.getDataPoints().size();
        blankPoint = new ChartElementParent(null, this);
        boolean isLinkedWithSheet = false;
        // True for any data source kind other than 2; the value steers which skip and hide rules
        // apply to the points below.
        isLinkedWithSheet = ((ChartData) chart.getChart().getChartData()).getDataSettings().getSourceKind() != 2;
        // The three type checks in this loop are independent. A continue in the first or second
        // check skips the later checks for that point, so a skipped point adds nothing at all.
        for (int i = 0; i < pointsCount; i++) {
            ChartDataPoint currentPoint = (ChartDataPoint) series.getDataPoints().get_Item(i);
            if (ChartTypeCharacterizer.isSeriesUsesValueCoordinate(series.getType())) {
                if (isLinkedWithSheet) {
                    // In the sheet-linked case empty points are dropped completely instead of
                    // being kept as hidden wrappers.
                    if (currentPoint.isEmptyPoint())
                        continue;
                    points.addItem(
                            new ChartElementParent((ChartDataPoint) series.getDataPoints().get_Item(i),
                                    this));

                    // The wrapper just added is the last item in the list, so it is hidden in
                    // place when its value has source type 0 and its X data is null.
                    if (series.getDataPoints().get_Item(i).getValue().getDataSourceType() == 0
                            && currentPoint.getXValue().getData() == null)
                        points.get_Item(points.size() - 1).setHidden(true);

                } else {
                    IDoubleChartValue value = series.getDataPoints().get_Item(i).getValue();

                    // When not linked, a value of source type 0 with no cell is dropped instead of
                    // hidden.
                    if (value.getDataSourceType() == 0 && value.getAsCell() == null)
                        continue;
                    points.addItem(
                            new ChartElementParent((ChartDataPoint) series.getDataPoints().get_Item(i),
                                    this));

                }
            }

            if (ChartTypeCharacterizer.isSeriesUsesYValueCoordinate(series.getType())) {
                IDoubleChartValue yValue = series.getDataPoints().get_Item(i).getYValue();
                // Only Y values of source type 0 go through the skip and hide rules below; any
                // other source type adds the point unchanged, as in the else branch.
                if (yValue.getDataSourceType() == 0) {

                    if (!isLinkedWithSheet) {
                        if (yValue.getDataSourceType() == 0 && yValue.getAsCell() == null)
                            continue;
                        points.addItem(new ChartElementParent(
                                (ChartDataPoint) series.getDataPoints().get_Item(i),
                                this));

                    } else {
                        // In the linked case the point is always added and the three checks that
                        // follow may each hide it. Hiding happens if any one of them matches.
                        points.addItem(
                                new ChartElementParent((ChartDataPoint) series.getDataPoints().get_Item(i),
                                        this));

                        // Hidden when the bubble size data is null, or when it is a Double holding
                        // NaN; the && binds tighter than ||.
                        if (currentPoint.getBubbleSize().getData() == null || TypeHelper
                                .isInstanceOf(currentPoint.getBubbleSize().getData(), Double.class)
                                && DoubleUtils
                                .isNaN(TypeHelper.castValue(currentPoint.getBubbleSize().getData(), double.class)))
                            points.get_Item(points.size() - 1).setHidden(true);

                        // A point whose status is missing is hidden only if it also has no error
                        // value data.
                        if (currentPoint.getStatus().isMissing() && currentPoint.getErrorValue().getData() == null)
                            points.get_Item(points.size() - 1).setHidden(true);

                        // Parsed as (error data present and its text is "#N/A") or (error data is
                        // a NaN Double); either one hides the point.
                        if (currentPoint.getErrorValue().getData() != null
                                && "#N/A".equals(currentPoint.getErrorValue().getData().toString()) || TypeHelper
                                .isInstanceOf(currentPoint.getErrorValue().getData(), Double.class)
                                && DoubleUtils
                                .isNaN(TypeHelper.castValue(currentPoint.getErrorValue().getData(), double.class)))
                            points.get_Item(points.size() - 1).setHidden(true);

                    }
                } else {
                    points.addItem(new ChartElementParent((ChartDataPoint) series.getDataPoints().get_Item(i), this));
                }
            }

            // Series types 74 and 75 add every data point, without any of the checks above.
            if (series.getType() == 74 || series.getType() == 75) {
                points.addItem(new ChartElementParent((ChartDataPoint) series.getDataPoints().get_Item(i), this));
            }
        }
    }

    /**
     * <p>Returns index of the current model.</p>
     *
     * @return Series index.
     */
    public final int getSeriesIndex() {
        // Position of this model inside the chart's full series list; getName adds one to it for
        // the fallback name.
        int index = chart.getAllSeries().indexOf(this);
        return index;
    }

    private double widthRatio;

    /**
     * Only stored here; nothing else in this class reads the value.
     */
    public final void setWidthRatio(double value) {
        widthRatio = value;
    }

    /**
     * <p>Checks whether current series type is listed in input types.</p>
     *
     * @param types Types to check.
     * @return Is in list or not.
     */
    final boolean isTypeIn(int[] types) {
        // An empty array returns false.
        for (int i : types) {
            if (series.getType() == i)
                return true;
        }

        return false;
    }

    /**
     * <p>Gets name of the model.</p>
     *
     * @return Model name.
     */
    public final String getName() {
        boolean isLinkedWithSheet = false;

        isLinkedWithSheet = ((ChartData) chart.getChart().getChartData()).getDataSettings().getSourceKind() != 2;

        // Taken when the name has a data source type other than 0, or when the data is not
        // sheet-linked. The name data is then read as a cell collection.
        if (series.getName().getDataSourceType() != 0 || !isLinkedWithSheet) {
            ChartCellCollection cell = TypeHelper.castTo(((StringChartValue) series.getName()).getData(),
                    ChartCellCollection.class);
            // Falls back to "Series" plus the one-based index with no space, e.g. index 0 gives
            // "Series1". This happens only when the name text is empty and the cell collection
            // exists and is empty; an empty name with no collection returns the empty text.
            if (StringHelper.isNullOrEmpty(series.getName().toString()) && cell != null && cell.getCount() == 0) {
                return StringHelper.concat(new String[]{"Series", Int32Helper.toString(getSeriesIndex() + 1)});
            }

            return series.getName().toString();
        }

        // Linked name of source type 0: the joined category names are used when not empty.
        // Otherwise the fallback name is returned when the series tag is empty, and an empty
        // string when a tag exists.
        if (StringHelper.isNullOrEmpty(series.getJoinedCategoryNames())) {
            if (StringHelper.isNullOrEmpty(series.getSeriesTag()))
                return StringHelper.concat(new String[]{"Series", Int32Helper.toString(getSeriesIndex() + 1)});
            return "";
        }

        return series.getJoinedCategoryNames();
    }

    /**
     * <p>Gets value indicating whether this model is available.</p>
     *
     * @return Availability.
     */
    public final boolean isAvailable() {
        return true;
    }

    /**
     * <p>Trendlines list information, related to the current series.</p>
     *
     * @return Trend-lines info.
     */
    public final List<TrendlineInfo> getTrendLines() {
        return trendLines;
    }

    /**
     * <p>Original series, specified by user.</p>
     *
     * @return Series.
     */
    public final ChartSeries getSeries() {
        return series;
    }

    /**
     * <p>Gets style for current series.</p>
     *
     * @return Style.
     */
    public final ColorValue getChartStyle() {
        // The index holder value is truncated to int and used directly as a palette array index,
        // so it must lie within the palette bounds.
        int index = (int) series.getIndexHolder().getIndex();
        return chart.getChart().getPalette()[index];
    }

    /**
     * <p>Chart model points list.</p>
     *
     * @return Points.
     */
    public final List<ChartElementParent> getPoints() {
        return points;
    }

    /**
     * <p>Provides access to parent chart.</p>
     *
     * @return Chart.
     */
    public final ChartContext getChart() {
        return chart;
    }

    public final ChartMarkerRenderer getMarker() {
        return marker;
    }

    /**
     * <p>Provides empty point for rendering "blank points"</p>
     *
     * @return Blank point.
     */
    public final ChartElementParent getBlankPoint() {
        return blankPoint;
    }

    /**
     * <p>Draw line.</p>
     *
     * @param start Start point.
     * @param end   End point.
     */
    public final void renderLineBetween(PointF2 start, PointF2 end) {
        // Uses the palette colour from getChartStyle together with the series line format.
        LineRenderer.drawLine(start.toPoint(), end.toPoint(), getChartStyle().toColor(),
                (LineFormat) series.getFormat().getLine(), getChart());
    }

    /**
     * <p>Draw styled outline.</p>
     *
     * @param rect Rectangle to use.
     */
    public final void renderOutline(RectangleF2 rect) {
        // Draws the styled outline with the series fill and effect first, then a second outline
        // pass with the effect on the same bounds. Both use empty colours, so all styling comes
        // from the formats.
        LineRenderer.drawStyledOutline(ColorValue.EMPTY.toColor(), ColorValue.EMPTY.toColor(), chart, rect.getBounds(),
                (LineFormat) series.getFormat().getLine(), (FillFormat) series.getFormat().getFill(),
                series.getFormat().getEffect(), 1.0f);

        LineRenderer.drawOutlineWithEffect(ColorValue.EMPTY.toColor(), chart, rect.getBounds(),
                (LineFormat) series.getFormat().getLine(), series.getFormat().getEffect());
    }

    /**
     * <p>Draw styled rectangle.</p>
     *
     * @param rect Rectangle to use.
     */
    public final void renderFill(RectangleF2 rect) {
        // Passes the series' automatic colour as the second colour; renderFillSpec passes empty
        // colours for both.
        LineRenderer.drawRectFormat(
                ColorValue.EMPTY.toColor(),
                getSeries().getAutomaticColorIndex().toColor(),
                getChart(),
                rect.getBounds(),
                (Format) series.getFormat()
        );
    }

    /**
     * <p>Render path.</p>
     *
     * @param path Path to use.
     */
    public final void renderFillSpec(GraphicsPath2 path) {
        // Same format source as renderFill, but on an arbitrary path and with both colours empty.
        LineRenderer.drawPathFormat(ColorValue.EMPTY.toColor(), ColorValue.EMPTY.toColor(), getChart(), path,
                (Format) series.getFormat());
    }

    /**
     * <p>Draws series line.</p>
     *
     * @param start The start PointF2.
     * @param end   The end PointF2.
     */
    public final void renderSeriesLine(PointF2 start, PointF2 end) {
        // Scheme colour 1 is chosen when the style number plus one exceeds 40, otherwise scheme
        // colour 0. For example, style 40 gives 41, so colour 1. The parent series group must be a
        // ChartSeriesGroup, whose series-lines format supplies the line.
        ColorValue lineColor = chart.getChart().getSchemeColor((byte) (chart.getChart().getStyle() + 1 > 40 ? 1 : 0)).toColor();
        LineRenderer.drawLine(start.toPoint(), end.toPoint(), lineColor.toColor(), (LineFormat) TypeHelper
                        .castTo(series.getParentSeriesGroup(), ChartSeriesGroup.class).getSeriesLinesFormat().getLine(),
                getChart());
    }

    /**
     * <p>Draw line with style.</p>
     *
     * @param color     Border color.
     * @param path      Path to draw.
     * @param format    Line format.
     * @param pageScale Page scale.
     */
    public final void renderStyledLine(ColorValue color, GraphicsPath2 path, LineFormat format, float pageScale) {
        LineRenderer.drawStyledLine(color.toColor(), ColorValue.EMPTY.toColor(),
                getChart(), path, format, series.getFormat().getEffect(), pageScale);
    }

    public final void renderStyledLineNoFill(ColorValue clr, GraphicsPath2 path, LineFormat format, float pageScale) {
        // Same as renderStyledLine but through the no-fill drawing call, with null passed in the
        // slot after the line format.
        LineRenderer.drawStyledLineNoFill(clr.toColor(), ColorValue.EMPTY.toColor(), getChart(), path, format, null,
                series.getFormat().getEffect(), pageScale);
    }

    /**
     * <p>Draws drop line.</p>
     *
     * @param start The start PointF2.
     * @param end   The end PointF2.
     */
    public final void renderSeriesGroupLine(PointF2 start, PointF2 end) {
        // Same scheme colour rule as renderSeriesLine, but drawn with the group's drop-lines
        // format.
        ColorValue lineColor = chart.getChart().getSchemeColor((byte) (chart.getChart().getStyle() + 1 > 40 ? 1 : 0)).toColor();
        LineRenderer.drawLine(start.toPoint(), end.toPoint(), lineColor.toColor(), (LineFormat) TypeHelper
                        .castTo(series.getParentSeriesGroup(), ChartSeriesGroup.class).getDropLinesFormat().getLine(),
                getChart());
    }

    /**
     * <p>Draws hi-low line.</p>
     *
     * @param start The start PointF2.
     * @param end   The end PointF2.
     */
    public final void renderHiLowLine(PointF2 start, PointF2 end) {
        // Same scheme colour rule again, with the group's hi-low lines format.
        ColorValue lineColor = chart.getChart().getSchemeColor((byte) (chart.getChart().getStyle() + 1 > 40 ? 1 : 0)).toColor();
        LineRenderer.drawLine(start.toPoint(), end.toPoint(), lineColor.toColor(), (LineFormat) TypeHelper
                        .castTo(series.getParentSeriesGroup(), ChartSeriesGroup.class).getHiLowLinesFormat().getLine(),
                getChart());
    }

    /**
     * <p>Draw Up or DownBar.</p>
     *
     * @param rect    Rect to use.
     * @param isUpBar Wheter bar is up or down.
     */
    public final void renderUpDownBar(RectangleF2 rect, boolean isUpBar) {
        ColorValue clrBody = ColorValue.EMPTY.toColor();
        ColorValue clrBorder = ColorValue.EMPTY.toColor();
        // Style number plus one; both the body colour ranges below and resolveUpDownColor use this
        // value.
        int index = chart.getChart().getStyle() + 1;
        Format format = isUpBar
                ? (Format) series.getParentSeriesGroup().getUpDownBars().getUpBarsFormat()
                : (Format) series.getParentSeriesGroup().getUpDownBars().getDownBarsFormat();
        // Body sizing and body colour apply only when the bar's line fill type is not 0; the
        // border below is drawn in every case.
        if (format.getLine().getFillFormat().getFillType() != 0) {
            // Narrows the caller's rectangle in place by half the line width, but only when it is
            // wider than that half. For example, width 10 with line width 4 becomes 8, while width
            // 1.5 with line width 4 stays unchanged.
            if (rect.getWidth() > (format.getLine().getWidth() / 2D)) {
                rect.setWidth(rect.getWidth() - (float) format.getLine().getWidth() / 2.0F);
            }
            // Bars shorter than one unit are raised to height 1 so a flat bar still shows.
            if (rect.getHeight() < 1)
                rect.setHeight(1);
            // Body colour by index: up to 16 and 33–34 use scheme colour 0, 17–32 and above 40
            // leave it empty, and 35–40 use a darkened scheme colour.
            if (index <= 16)
            {
                chart.getChart().getSchemeColor((byte) 0).copyTo(clrBody);
            } else if (index <= 32)
            {
                ColorValue.EMPTY.copyTo(clrBody);
            } else if (index <= 34)
            {
                chart.getChart().getSchemeColor((byte) 0).copyTo(clrBody);
            } else if (index <= 40) {
                // For example, style 35 gives index 36 and scheme colour 5, darkened by 0.25 and
                // made fully opaque.
                int schemeType = chart.getChart().getStyle() - 30;
                ColorValue tmpColor = chart.getChart().getSchemeColor((byte) schemeType).toColor();
                ChartShadeHelper.darkenColor(tmpColor.toColor(), .25).copyTo(tmpColor);
                ColorValue.withAlpha(255, tmpColor.toColor()).copyTo(clrBody);
            } else {
                ColorValue.EMPTY.copyTo(clrBody);
            }

            // Draws the body with the computed colour and no border colour, then the border is
            // drawn in a separate pass.
            LineRenderer.drawRectFormat(clrBody.toColor(), ColorValue.EMPTY.toColor(), getChart(),
                    rect.getBounds(), format);
        }

        // Border colour comes from the style index and the bar direction. It is empty when the
        // index falls outside 1–48.
        resolveUpDownColor(isUpBar).copyTo(clrBorder);
        LineRenderer.drawRectFormat(ColorValue.EMPTY.toColor(), clrBorder.toColor(),
                getChart(), rect.getBounds(), format);
    }

    /**
     * <p>Apply format from series to line and fill spec.</p>
     *
     * @param path Path to use.
     */
    public final void applyFormat(GraphicsPath2 path) {
        LineRenderer.drawPathFormat(ColorValue.EMPTY.toColor(), getSeries().getAutomaticColorIndex().toColor(), getChart(), path,
                (Format) series.getFormat());
    }

    /**
     * <p>Render fill and line.</p>
     *
     * @param path The path.
     * @param scale The scale.
     */
    public final void renderFillAndLine(GraphicsPath2 path, float scale) {
        ChartRenderer.drawConnector(ColorValue.EMPTY.toColor(), getSeries().getAutomaticColorIndex().toColor(), chart,
                path, (LineFormat) series.getFormat().getLine(), (FillFormat) series.getFormat().getFill(), 1.0f, scale);
    }

    /**
     * <p>Render fill and line.</p>
     *
     * @param path The path.
     * @param scale The scale.
     */
    public final void renderFillAndLineDefault(GraphicsPath2 path, float scale) {
        ChartRenderer.drawConnector(ColorValue.EMPTY.toColor(), ColorValue.EMPTY.toColor(), chart, path,
                (LineFormat) series.getFormat().getLine(), (FillFormat) series.getFormat().getFill(), 1.0f, scale);
    }

    /**
     * <p>Checks ands paint model for 3D.</p>
     *
     * @param path Path to use.
     * @return True if path is OK to render, otherwise false;
     */
    public final boolean renderThreeD(GraphicsPath2 path) {
        // A null path returns false without drawing anything.
        if (path == null)
            return false;

        IThreeDFormat format = series.getFormat().getEffect3D();
        FillFormat fillFormat = (FillFormat) series.getFormat().getFill();
        LineFormat lineFormat = (LineFormat) series.getFormat().getLine();
        // The series 3D effect, fill and line formats are used with empty colours. The result of
        // the draw call is returned to the caller.
        return LineRenderer.drawPathIfVisible(path, path.getBounds28().getBounds(), chart, format, fillFormat, lineFormat,
                ColorValue.EMPTY.toColor(), ColorValue.EMPTY.toColor());
    }

    /**
     * <p>Draw up and down bar.</p>
     *
     * @param rect     Rectangle, specifying bar position.
     * @param upOrDown Is bar is one of up or down types.
     * @return Is drawing needed or not.
     */
    public final boolean drawUpDownBar(RectangleF2 rect, boolean upOrDown) {
        int index = chart.getChart().getStyle() + 1;
        Format format = upOrDown
                ? (Format) series.getParentSeriesGroup().getUpDownBars().getUpBarsFormat()
                : (Format) series.getParentSeriesGroup().getUpDownBars().getDownBarsFormat();
        ColorValue clrBody = ColorValue.EMPTY.toColor();
        // Same sizing and body colour rules as renderUpDownBar, including changing the caller's
        // rectangle in place.
        if (format.getLine().getFillFormat().getFillType() != 0) {
            if (rect.getWidth() > (format.getLine().getWidth() / 2D))
                rect.setWidth(rect.getWidth() - (float) format.getLine().getWidth() / 2.0F);
            if (rect.getHeight() < 1)
                rect.setHeight(1);
            if (index <= 16)
                chart.getChart().getSchemeColor((byte) 0).copyTo(clrBody);
            else if (index <= 32)
                ColorValue.EMPTY.copyTo(clrBody);
            else if (index <= 34)
                chart.getChart().getSchemeColor((byte) 0).copyTo(clrBody);
            else if (index <= 40) {
                int schemeType = chart.getChart().getStyle() - 30;
                ColorValue tmpColor = chart.getChart().getSchemeColor((byte) schemeType).toColor();
                ChartShadeHelper.darkenColor(tmpColor.toColor(), .25).copyTo(tmpColor);
                ColorValue.withAlpha(255, tmpColor.toColor()).copyTo(clrBody);
            } else
                ColorValue.EMPTY.copyTo(clrBody);

        }
        // The rectangle path is released in the finally block even when the draw call throws.
        GraphicsPath2 path = new GraphicsPath2();
        try {
            path.addRectangle(rect.getBounds());
            // Border colour from the same style table as renderUpDownBar; the body colour stays
            // empty when the fill type is 0.
            ColorValue clrBorder = resolveUpDownColor(upOrDown).toColor();
            IThreeDFormat graphicsFormat = format.getEffect3D();
            FillFormat fillFormat = (FillFormat) format.getFill();
            LineFormat lineFormat = (LineFormat) format.getLine();
            // Unlike renderUpDownBar, body and border go into one call that uses the bar format's
            // 3D effect, and that call's boolean result is returned.
            return LineRenderer.drawPathIfVisible(path, rect.getBounds(), chart, graphicsFormat, fillFormat, lineFormat,
                    clrBorder.toColor(), clrBody.toColor());
        } finally {
            if (path != null)
                path.dispose();
        }
    }    private ColorValue resolveUpDownColor(boolean isUpBar) {
        // Maps the style index (style plus one) to a fully opaque border colour for up or down
        // bars. Every branch returns; an index outside 1–48 reaches the final EMPTY return.
        ColorValue clrBody = ColorValue.EMPTY.toColor();
        int index = chart.getChart().getStyle() + 1;
        // Scheme colour 0, used as the base for the single-index cases in both directions.
        ColorValue baseColor = chart.getChart().getSchemeColor((byte) 0).toColor();
        if (isUpBar) {
            // Up bars: indexes 1, 9, 17, 25 and 41 lighten the base by 0.25, and 2, 10, 18 and 26
            // lighten it by 0.05.
            if (index == 1)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 2)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), 0.05).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 8)
            {
                // Ranged cases take a scheme colour at an offset index and lighten it by 0.25. For
                // index 3–8 the index itself is used; for example, index 5 gives scheme colour 5.
                chart.getChart().getSchemeColor((byte) index).copyTo(clrBody);
                ChartShadeHelper.lightenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 9)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 10)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), 0.05).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 16)
            {
                // Offset of 7, so index 13 (style 12) reads scheme colour 6.
                chart.getChart().getSchemeColor((byte) (index - 7)).copyTo(clrBody);
                ChartShadeHelper.lightenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 17)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 18)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), 0.05).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 24)
            {
                chart.getChart().getSchemeColor((byte) (index - 15)).copyTo(clrBody);
                ChartShadeHelper.lightenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 25)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 26)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), 0.05).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 32)
            {
                chart.getChart().getSchemeColor((byte) (index - 23)).copyTo(clrBody);
                ChartShadeHelper.lightenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 40)
            {
                // Every index from 33 to 40 uses scheme colour 1 without lightening; index 42
                // below does the same.
                chart.getChart().getSchemeColor((byte) 1).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 41)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 42)
            {
                chart.getChart().getSchemeColor((byte) 1).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 48)
            {
                // Offset of 39, so index 43–48 reads scheme colours 4–9.
                chart.getChart().getSchemeColor((byte) (index - 39)).copyTo(clrBody);
                ChartShadeHelper.lightenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            }

        } else //down
        {
            // Down bars lighten the base much more: 0.85 for indexes 1, 9, 17, 25, 33 and 41, and
            // 0.95 for 2, 10, 18, 26 and 34.
            if (index == 1)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), 0.85).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 2)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .95).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 8)
            {
                // Ranged down cases darken the offset scheme colour by 0.25 instead of lightening
                // it, using the same offsets as the up side.
                chart.getChart().getSchemeColor((byte) index).copyTo(clrBody);
                ChartShadeHelper.darkenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 9)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .85).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 10)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .95).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 16)
            {
                chart.getChart().getSchemeColor((byte) (index - 7)).copyTo(clrBody);
                ChartShadeHelper.darkenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 17)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .85).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 18)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), 0.95).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 24)
            {
                chart.getChart().getSchemeColor((byte) (index - 15)).copyTo(clrBody);
                ChartShadeHelper.darkenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 25)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .85).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 26)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), 0.95).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 32)
            {
                chart.getChart().getSchemeColor((byte) (index - 23)).copyTo(clrBody);
                ChartShadeHelper.darkenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 33) {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .85).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 34) {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .95).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 40)
            {
                // Offset of 31 for 35–40, so index 36 reads scheme colour 5; the up side has no
                // such range.
                chart.getChart().getSchemeColor((byte) (index - 31)).copyTo(clrBody);
                ChartShadeHelper.darkenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 41)
            {
                ChartShadeHelper.lightenColor(baseColor.toColor(), .85).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index == 42)
            {
                // Index 42 uses the base scheme colour unchanged, only made opaque.
                baseColor.copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            } else if (index <= 48)
            {
                chart.getChart().getSchemeColor((byte) (index - 39)).copyTo(clrBody);
                ChartShadeHelper.darkenColor(clrBody.toColor(), .25).copyTo(clrBody);
                return ColorValue.withAlpha(255, clrBody.toColor());
            }
        }
        // Reached only when no branch matched, that is index below 1 or above 48; the caller then
        // draws with an empty border colour.
        return ColorValue.EMPTY;
    }
}
