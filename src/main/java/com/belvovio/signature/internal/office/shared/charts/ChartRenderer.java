package com.belvovio.signature.internal.office.shared.charts;

import com.belvovio.signature.internal.office.shared.charts.platform.system.DisposeHelper;
import com.belvovio.signature.internal.office.shared.charts.platform.system.drawing.Font;
import com.belvovio.signature.internal.office.shared.charts.platform.system.drawing.Rectangle;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.office.shared.charts.platform.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.office.shared.charts.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.office.shared.charts.platform.system.drawing.drawing2d.GraphicsState;

import java.util.List;

/**
 * Holds the settings and owned components of one chart, builds its layout and draws it through an
 * external render context. Components created in initialize belong to this object and are released
 * by dispose. Sub charts are ChartRenderers drawn into the same context.
 */
class ChartRenderer implements CollectionItem {
    private boolean autoScale;
    private boolean visible;
    private boolean shadowEnabled;
    private int plotWidth;
    private int gapWidth;
    private int gapDepth;
    private int seriesGap;
    private int plotHeight;
    private boolean varyColors;
    private boolean smooth;
    private boolean hidden;
    private int rotation;

    private int dimensionCount;
    private RenderContextHolder dataSource;

    /**
     * The zoom ratios start at 1, meaning logical and display sizes match.
     */
    private float zoomX = 1.0F;

    /**
     * Gets the ratio between logical width and display width.
     *
     * @return The ratio between logical width and display width.
     */
    public float getZoomX() {
        return zoomX;
    }

    /**
     * Sets the ratio between logical width and display width.
     *
     * @param value The value of the ratio between logical width and display width.
     */
    @Override
    public void setZoomX(float value) {
        zoomX = value;
    }

    private float zoomY = 1.0F;

    /**
     * Sets the ratio between logical height and display height.
     *
     * @param value The value of the ratio between logical height and display height.
     */
    @Override
    public void setZoomY(float value) {
        zoomY = value;
    }

    /**
     * Gets the list separator character.
     *
     * @return The list separator character.
     */
    public char getSeparator() {
        return separator;
    }

    private char separator = ',';

    /**
     * Sets the list separator character.
     *
     * @param value The value of the list separator character.
     */
    @Override
    public void setSeparator(char value) {
        separator = value;
    }

    private boolean enabled = true;

    /**
     * Gets a value indicating whether the element is enabled.
     *
     * @return A value indicating whether the element is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets a value indicating whether the element is enabled.
     *
     * @param value the value indicating whether the element is enabled.
     */
    @Override
    public void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Shared by both constructors. The font may be null, as the no-argument constructor passes,
     * and an empty colour leaves the chart area's own colour in place.
     */
    private void initialize(Font init, Color backColor) {
        dimensionCount = 2;
        // The holder receives this chart, and setPalette later relies on the renderer it holds.
        dataSource = new RenderContextHolder(this);
        // The default chart area is 480 by 288 with a padding scale of 1.
        chartArea = new TextShapeStyle(this, this, 0, 0);
        chartArea.setWidth(480);
        chartArea.setHeight(288);
        chartArea.getPadding().getLayout().setScale(1.0);
        chartArea.getColor();

        chartArea.setFontInternal(init);
        if (!backColor.isEmpty()) {
            chartArea.setColor(backColor);
        }
        // Axes are created with kinds 0, 2, 1, 3 and 4. The category, depth and wall axes start
        // hidden.
        valueAxis = new Axis(this, 0);
        categoryAxis = new Axis(this, 2);
        categoryAxis.setVisible(false);
        seriesAxis = new Axis(this, 1);
        depthAxis = new Axis(this, 3);
        depthAxis.setVisible(false);
        wallAxis = new Axis(this, 4);
        wallAxis.setVisible(false);
        titleLabel = new ChartFormat2(this);
        autoScale = false;
        visible = true;
        shadowEnabled = true;
        legend = new ShapeLayout2(this, this, 10);
        seriesCollection = new ShapeCollection6(this);
        legendArea = new TextShapeStyle(this, this, 1, 1);
        plotArea = new PlotArea(this, this, 8, 10);
        // The default chart type 14 is not a category, XY or line type, so a new chart is laid out
        // and drawn through IndexUtils.
        chartType = 14;
        plotWidth = 100;
        gapWidth = 150;
        gapDepth = 150;
        plotHeight = 100;
        seriesGap = 15;
        rotation = 20;
        primaryLines = new GridLines(this);
        secondaryLines = new GridLines(this);
        tertiaryLines = new GridLines(this);
        dataTable = new ShapeBinding(this);
        labelFormat = new ShapeCollection5(this);
        showLabels = false;
        smooth = true;
        varyColors = true;
        hidden = false;
        subCharts = new ShapeCollection4();
        renderOptions = new LocaleSource();
    }

    public ChartRenderer(Font f, Color backgroundColor) {
        initialize(f, backgroundColor);
    }

    public ChartRenderer() {
        initialize(null, Color.getEmpty());
    }

    int getChartWidth() throws Exception {
        // A zero width is reported as 1, so callers that divide by the width, such as
        // getScaledBounds and getZoomRatio, never divide by zero.
        return chartArea.getWidth() == 0 ? 1 : chartArea.getWidth();
    }

    int getChartHeight() throws Exception {
        // Same rule as the width: a zero height is reported as 1.
        return chartArea.getHeight() == 0 ? 1 : chartArea.getHeight();
    }

    /**
     * Gets the chart's width.
     *
     * @return The chart's width.
     */
    @Override
    public int getWidth() throws Exception {
        return getChartWidth();
    }

    /**
     * Gets the height of the chart.
     *
     * @return The height of the chart.
     */
    @Override
    public int getHeight() throws Exception {
        return getChartHeight();
    }

    private int index;

    /**
     * Returns the index of the chart.
     *
     * @return The index of the chart.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index of the chart.
     *
     * @param value The value of the index.
     */
    @Override
    public void setIndex(int value) {
        index = value;
    }

    private int order;

    /**
     * Gets the global order.
     *
     * @return The global order.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Sets the global order.
     *
     * @param value The value of the global order.
     */
    @Override
    public void setOrder(int value) {
        order = value;
    }

    private Axis valueAxis;

    /**
     * Gets the value axis.
     *
     * @return The value axis.
     */
    Axis getValueAxis() {
        return valueAxis;
    }

    /**
     * Gets the value axis.
     *
     * @return The value axis.
     */
    @Override
    public AxisView getValueView() {
        return valueAxis;
    }

    private Axis categoryAxis;

    /**
     * Gets the category axis.
     *
     * @return The category axis.
     */
    Axis getCategoryAxis() {
        return categoryAxis;
    }

    /**
     * Gets the category axis.
     *
     * @return The category axis.
     */
    @Override
    public AxisView getCategoryView() {
        return categoryAxis;
    }

    private TextShapeStyle chartArea;

    /**
     * Returns the chart area formatting.
     *
     * @return The chart area formatting.
     */
    TextShapeStyle getChartArea() {
        return chartArea;
    }

    /**
     * Returns the chart area formatting.
     *
     * @return The chart area formatting.
     */
    @Override
    public ShapeLayout4 getChartLayout() {
        return chartArea;
    }

    private ChartFormat2 titleLabel;

    /**
     * Returns the chart title.
     *
     * @return The chart title.
     */
    ChartFormat2 getTitleLabel() {
        return titleLabel;
    }

    /**
     * Returns the chart title.
     *
     * @return The chart title.
     */
    @Override
    public TitleView getTitleView() {
        return titleLabel;
    }

    /**
     * Returns/sets the percentage of the Width of the plot area to that of the chart area Width.
     *
     * @return The percentage of the Width of the plot area to that of the chart area Width.
     */
    public int getPlotWidth() {
        return plotWidth;
    }

    /**
     * Returns/sets the percentage of the Width of the plot area to that of the chart area Width.
     *
     * @param value The value of the percentage of the Width of the plot area to that of the chart area Width.
     */
    @Override
    public void setPlotWidth(int value) {
        // Values below 20 or above 2000 are ignored silently, and the previous width is kept.
        if (value < 20 || value > 2000)
            return;
        plotWidth = value;
    }

    /**
     * GapWidth: returns/sets the chart data point overlap for bar and column chart groups.
     *
     * @return the chart data point overlap for bar and column chart groups.
     */
    public int getGapWidth() {
        return gapWidth;
    }

    /**
     * GapWidth: returns/sets the chart data point overlap for bar and column chart groups.
     *
     * @param value the value of the chart data point overlap for bar and column chart groups.
     */
    @Override
    public void setGapWidth(int value) {
        // Values outside 0 to 500 are ignored silently.
        if (value < 0 || value > 500)
            return;
        gapWidth = value;
    }

    /**
     * GapDepth: returns/sets the chart gap depth for bar and column chart groups.
     *
     * @return the chart gap depth for bar and column chart groups.
     */
    public int getGapDepth() {
        return gapDepth;
    }

    /**
     * GapDepth: returns/sets the chart gap depth for bar and column chart groups.
     *
     * @param value the value of the chart gap depth for bar and column chart groups.
     */
    @Override
    public void setGapDepth(int value) {
        // Values outside 0 to 500 are ignored and never reach the series.
        if (value < 0 || value > 500)
            return;
        gapDepth = value;

        // Each accepted value is pushed to every series. Every element must be a ChartOptions, or
        // the cast throws.
        for (Object o : seriesCollection)
            ((ChartOptions) o).setGapDepth(value);
    }


    /**
     * Gets the series gap.
     *
     * @return The series gap.
     */
    public int getSeriesGap() {
        return seriesGap;
    }

    /**
     * Sets the series gap.
     *
     * @param value The value of series gap.
     */
    @Override
    public void setSeriesGap(int value) {
        seriesGap = value;
    }

    /**
     * Returns the percentage of the plot area height.
     *
     * @return The percentage of the plot area height.
     */
    public int getPlotHeight() {
        return plotHeight;
    }

    /**
     * Returns the percentage of the plot area height.
     *
     * @param value The value of the percentage of the plot area height.
     */
    @Override
    public void setPlotHeight(int value) {
        plotHeight = value;
    }

    /**
     * Gets a value indicating whether the colors are varied by data points within series.
     *
     * @return A value indicating whether the colors are varied by data points within series.
     */
    public boolean isVaryColors() {
        return varyColors;
    }

    /**
     * Sets a value indicating whether the colors are varied by data points within series.
     *
     * @param value The value indicating whether the colors are varied by data points within series.
     */
    @Override
    public void setVaryColors(boolean value) {
        varyColors = value;
    }

    /**
     * Sets a value indicating whether the line chart is smoothed.
     *
     * @param value The value indicating whether the line chart is smoothed.
     */
    @Override
    public void setSmooth(boolean value) {
        smooth = value;
    }

    private ShapeBinding dataTable;

    /**
     * Returns the data table formatting.
     *
     * @return The data table formatting.
     */
    ShapeBinding getDataTableBinding() {
        return dataTable;
    }

    /**
     * Returns the data table formatting.
     *
     * @return The data table formatting.
     */
    @Override
    public DataTableView getDataTableView() {
        return dataTable;
    }

    /**
     * Determines whether the chart title may be automatically re-sized to fit together with the chart.
     *
     * @return Determines whether the chart title may be automatically re-sized to fit together with the chart.
     */
    public boolean isAutoScale() {
        return autoScale;
    }

    /**
     * Determines whether the chart title may be automatically re-sized to fit together with the chart.
     *
     * @param value Determines whether the chart title may be automatically re-sized to fit together with the chart.
     */
    @Override
    public void setAutoScale(boolean value) {
        autoScale = value;
    }

    /**
     * Returns/sets a Boolean value indicating the visibility of the shape formatting.
     *
     * @return A Boolean value indicating the visibility of the shape formatting.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Returns/sets a Boolean value indicating the visibility of the shape formatting.
     *
     * @param value The value of a Boolean value indicating the visibility of the shape formatting.
     */
    @Override
    public void setVisible(boolean value) {
        visible = value;
    }

    private boolean showLabels;

    /**
     * Returns a value indicating whether to show the category label values of the chart on the plot area.
     *
     * @return A value indicating whether to show the category label values of the chart on the plot area.
     */
    @Override
    public boolean isShowLabels() {
        return showLabels;
    }

    /**
     * Sets a value indicating whether to show the category label values of the chart on the plot area.
     *
     * @param value The value indicating whether to show the category label values of the chart on the plot area.
     */
    @Override
    public void setShowLabels(boolean value) {
        showLabels = value;
    }

    /**
     * Returns a Boolean value indicating whether a shadow is present.
     *
     * @return A Boolean value indicating whether a shadow is present.
     */
    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    /**
     * Sets a Boolean value indicating whether a shadow is present.
     *
     * @param value The value of a Boolean value indicating whether a shadow is present.
     */
    @Override
    public void setShadowEnabled(boolean value) {
        shadowEnabled = value;
    }

    private ShapeLayout2 legend;

    /**
     * Returns the legend formatting.
     *
     * @return The legend formatting.
     */
    ShapeLayout2 getLegend() {
        return legend;
    }

    /**
     * Returns the legend formatting.
     *
     * @return The legend formatting.
     */
    @Override
    public LegendView getLegendView() {
        return legend;
    }

    private ShapeCollection6 seriesCollection;

    /**
     * Returns the chart series.
     *
     * @return The chart series.
     */
    ShapeCollection6 getSeriesCollection() {
        return seriesCollection;
    }

    /**
     * Returns the chart series.
     *
     * @return The chart series.
     */
    @Override
    public SeriesCollectionView getSeriesCollectionView() {
        return seriesCollection;
    }

    private String title;

    /**
     * Gets the chart title.
     *
     * @return The chart title.
     */
    public String getTitle() {
        return title;
    }

    private TextShapeStyle legendArea;

    /**
     * Returns the legend area formatting.
     *
     * @return The legend area formatting.
     */
    TextShapeStyle getLegendArea() {
        return legendArea;
    }

    /**
     * Returns the legend area formatting.
     *
     * @return The legend area formatting.
     */
    @Override
    public ShapeLayout4 getLegendLayout() {
        return legendArea;
    }

    /**
     * Gets a value indicating whether marker is hidden.
     *
     * @return A value indicating whether marker is hidden.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Sets a value indicating whether marker is hidden.
     *
     * @param value The value indicating whether marker is hidden.
     */
    @Override
    public void setHidden(boolean value) {
        hidden = value;
    }

    /**
     * Returns/sets the degrees of rotation for a 3-d chart.
     *
     * @return The degrees of rotation for a 3-d chart.
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * Returns/sets the degrees of rotation for a 3-d chart.
     *
     * @param value The value of the degrees of rotation for a 3-d chart.
     */
    @Override
    public void setRotation(int value) {
        rotation = value;
    }

    private Axis seriesAxis;

    /**
     * Returns the series axis of the chart.
     *
     * @return The series axis of the chart.
     */
    Axis getSeriesAxis() {
        return seriesAxis;
    }

    /**
     * Returns the series axis of the chart.
     *
     * @return The series axis of the chart.
     */
    @Override
    public AxisView getSeriesView() {
        return seriesAxis;
    }

    private Axis depthAxis;

    /**
     * Returns the depth axis of the chart.
     *
     * @return The depth axis of the chart.
     */
    Axis getDepthAxis() {
        return depthAxis;
    }

    /**
     * Returns the depth axis of the chart.
     *
     * @return The depth axis of the chart.
     */
    @Override
    public AxisView getDepthView() {
        return depthAxis;
    }

    private Axis wallAxis;

    /**
     * Returns the wall axis of the chart.
     *
     * @return The wall axis of the chart.
     */
    Axis getWallAxis() {
        return wallAxis;
    }

    /**
     * Returns the wall axis of the chart.
     *
     * @return The wall axis of the chart.
     */
    @Override
    public AxisView getWallView() {
        return wallAxis;
    }

    private PlotArea plotArea;

    /**
     * Returns the plot area formatting.
     *
     * @return The plot area formatting.
     */
    PlotArea getPlotArea() {
        return plotArea;
    }

    /**
     * Returns the plot area formatting.
     *
     * @return The plot area formatting.
     */
    @Override
    public ShapeBase getPlotAreaBase() {
        return plotArea;
    }

    private int chartType;

    /**
     * Returns a value indicating the type of the chart.
     *
     * @return a value indicating the type of the chart.
     */
    @Override
    public int getChartType() {
        return chartType;
    }

    /**
     * Returns a value indicating the type of the chart.
     *
     * @param value The value indicating the type of the chart.
     */
    @Override
    public void setChartType(int value) {
        chartType = value;
    }

    private GridLines primaryLines;

    /**
     * Returns the primary gridlines formatting.
     *
     * @return The primary gridlines formatting.
     */
    GridLines getPrimaryLines() {
        return primaryLines;
    }

    /**
     * Returns the primary gridlines formatting.
     *
     * @return The primary gridlines formatting.
     */
    @Override
    public PropertyHost getPrimaryHost() {
        return primaryLines;
    }

    private GridLines secondaryLines;

    /**
     * Returns the secondary gridlines formatting.
     *
     * @return The secondary gridlines formatting.
     */
    GridLines getSecondaryLines() {
        return secondaryLines;
    }

    /**
     * Returns the secondary gridlines formatting.
     *
     * @return The secondary gridlines formatting.
     */
    @Override
    public PropertyHost getSecondaryHost() {
        return secondaryLines;
    }

    private GridLines tertiaryLines;

    /**
     * Returns the tertiary gridlines formatting.
     *
     * @return The tertiary gridlines formatting.
     */
    GridLines getTertiaryLines() {
        return tertiaryLines;
    }

    /**
     * Returns the tertiary gridlines formatting.
     *
     * @return The tertiary gridlines formatting.
     */
    @Override
    public PropertyHost getTertiaryHost() {
        return tertiaryLines;
    }

    /**
     * Sets the chart title.
     *
     * @param value The value of the chart title.
     */
    @Override
    public void setTitle(String value) {
        title = value;
    }

    private ShapeCollection4 subCharts;

    /**
     * Returns the collection of sub charts.
     *
     * @return The collection of sub charts.
     */
    @Override
    public ConditionalFormattingVisitor getVisitor() {
        return subCharts;
    }

    /**
     * Gets the number of dimensions inside the chart.
     *
     * @return The number of dimensions inside the chart.
     */
    @Override
    public int getDimensionCount() {
        return dimensionCount;
    }

    /**
     * Sets the number of dimensions inside the chart.
     *
     * @param value The value of the number of dimensions inside the chart.
     */
    @Override
    public void setDimensionCount(int value) {
        dimensionCount = value;
    }

    /**
     * Returns the holder of the palette renderer.
     *
     * @return The holder of the palette renderer.
     */
    RenderContextHolder getDataSource() {
        return dataSource;
    }

    /**
     * Sets the color palette for the chart series.
     *
     * @param baseColors The color palette for the chart series.
     * @param startCycle The start index of the cycle used.
     * @param rotation   The rotation of the palette.
     * @param format     The list of format strings for the chart points.
     */
    @Override
    public void setPalette(Color[] baseColors, int startCycle, int rotation, List format) {
        // Palette handling is delegated to the renderer held by dataSource, and nothing is stored
        // on this object.
        dataSource.getRenderer().fillPalette(baseColors, startCycle, rotation, format);
    }

    private String categoryName = "Other";

    /**
     * Returns a category axis label.
     *
     * @return A categoryName axis label.
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Sets a category axis label.
     *
     * @param value The value of a category axis label.
     */
    @Override
    public void setCategoryName(String value) {
        categoryName = value;
    }

    /**
     * Determines if the chart represents a category chart.
     *
     * @return True if this chart represents a category chart.
     */
    boolean isCategoryChart() {
        // The category set includes 69 to 72, which isLineChart also accepts. Types 73 to 79 are
        // XY types and are not in this set.
        switch (getChartType()) {
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
            case 11:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 43:
            case 45:
            case 48:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 69:
            case 70:
            case 71:
            case 72:
                return true;

            default:
                return false;
        }
    }

    private ShapeCollection5 labelFormat;

    /**
     * Gets the label format of the chart.
     *
     * @return The label format of the chart.
     */
    ShapeCollection5 getLabelFormat() {
        return labelFormat;
    }

    /**
     * Gets the font of the chart area.
     *
     * @return The font of the chart area.
     */
    public Font getDrawingBounds() {
        return chartArea.getPosition();
    }

    /**
     * Gets the background color of the data area.
     *
     * @return The background color of the data area.
     */
    Color getBackgroundColor() {
        return chartArea.getColor();
    }

    private int rowIndex = 0;

    int getRowIndex() {
        return rowIndex;
    }

    void setRowIndex(int value) {
        rowIndex = value;
    }

    private int columnIndex = 0;

    int getColumnIndex() {
        return columnIndex;
    }

    void setColumnIndex(int value) {
        columnIndex = value;
    }

    private int sheetIndex = 0;

    /**
     * Gets the sheet index.
     *
     * @return The sheet index.
     */
    int getSheetIndex() {
        return sheetIndex;
    }

    /**
     * Sets the sheet index.
     *
     * @param value The value of the sheet index.
     */
    void setSheetIndex(int value) {
        sheetIndex = value;
    }

    private RectangleF2 chartRect;

    /**
     * Sets the chart's bounds.
     *
     * @param value The chart's bounds.
     */
    void setBounds(RectangleF2 value) {
        chartRect = value;
    }

    /**
     * Starts at 0; within this class only getScale reads it.
     */
    private float scale = 0;

    /**
     * Gets the scale factor.
     *
     * @return The scale factor.
     */
    float getScale() {
        return scale;
    }

    /**
     * Sets the scale factor.
     *
     * @param value The value of the scale factor.
     */
    void setScale(float value) {
        scale = value;
    }

    /**
     * Gets the chart area bounds scaled to a 4000 by 4000 unit space.
     *
     * @return The normalized chart area bounds.
     */
    Rectangle getScaledBounds() throws Exception {
        getWidth();
        // Maps the stored edges to a 4000-unit space on each axis independently. With a width of
        // 480, left 120 maps to 120 * 4000 / 480 + 0.5 = 1000.5, which the cast turns into 1000.
        // Adding 0.5 rounds non-negative results to the nearest integer; the cast truncates toward
        // zero.
        Rectangle bounds = new Rectangle(
                (int) ((left * 4000.0F / getWidth()) + 0.5),
                (int) ((top * 4000.0F / getHeight()) + 0.5),
                (int) ((right * 4000.0F / getWidth()) + 0.5),
                (int) ((bottom * 4000.0F / getHeight()) + 0.5));
        return bounds;
    }

    int left;
    int top;
    int right;
    int bottom;

    /**
     * Sets the bounding values.
     *
     * @param leftVal   The first bounding value.
     * @param topVal    The second bounding value.
     * @param rightVal  The third bounding value.
     * @param bottomVal The fourth bounding value.
     */
    void setBoundsRect(int leftVal, int topVal, int rightVal, int bottomVal) {
        // Stored in chart units; getScaledBounds maps them to the 4000-unit space.
        left = leftVal;
        top = topVal;
        right = rightVal;
        bottom = bottomVal;
    }

    /**
     * Gets the size of the element.
     *
     * @return The size of the element.
     */
    @Override
    public SizeF2 getSize() throws Exception {
        int offset;

        // The padding is refreshed first so that the auto-spacing flag and the spacing read below
        // are current.
        getChartArea().getPadding().refresh();
        if (getChartArea().getPadding().isAutoSpacing()) {
            double spacing = getChartArea().getPadding().getSpacing();
            // Fractional padding between 0 and 1 still enlarges the size by one unit; any other
            // value goes through roundSpacing. A 480 by 288 chart with spacing 0.4 reports 481 by
            // 289.
            if (spacing > 0 && spacing < 1) {
                offset = 1;
            } else {
                offset = MathUtils2.roundSpacing(spacing);
            }
            return new SizeF2(getWidth() + offset, getHeight() + offset);
        } else {
            return new SizeF2(getWidth(), getHeight());
        }
    }

    /**
     * Gets the clip bounds.
     *
     * @return The clip bounds.
     */
    Rectangle getClipBounds() throws Exception {
        int border;
        getChartArea().getPadding().refresh();
        // The cast applies to the spacing before the division, so this is integer division: a
        // spacing of 5.8 gives 5 / 2 = 2.
        border = (int) getChartArea().getPadding().getSpacing() / 2;

        // The origin is shifted by half the padding, while width and height stay the full chart
        // size, which is never below 1.
        return new Rectangle(border, border, getChartWidth(), getChartHeight());
    }

    /**
     * Normalizes the specified bounds.
     *
     * @param bounds The bounds.
     */
    void normalizeBounds(Rectangle[] bounds) throws Exception {
        // Copies the rectangle into a float rectangle so it is clamped by the same rules as
        // clampBounds. Each field is then written back rounded by toRounded.
        RectangleF2 normalized = new RectangleF2(bounds[0].getX(), bounds[0].getY(), bounds[0].getWidth(),
                bounds[0].getHeight());

        RectangleF2[] normalizedArr = {normalized};
        RectangleF2 currentNormalized;
        clampBounds(normalizedArr);
        currentNormalized = normalizedArr[0];
        bounds[0].setX(MathUtils2.toRounded((double) currentNormalized.getX()));
        bounds[0].setY(MathUtils2.toRounded((double) currentNormalized.getY()));
        bounds[0].setWidth(MathUtils2.toRounded((double) currentNormalized.getWidth()));
        bounds[0].setHeight(MathUtils2.toRounded((double) currentNormalized.getHeight()));
    }

    /**
     * Clamps the bounds.
     *
     * @param bounds The bounds.
     */
    void clampBounds(RectangleF2[] bounds) throws Exception {
        // bounds is a one-element array used as an in-out argument. The rectangle is moved in
        // place, and its width and height are never altered.
        if (bounds[0].getX() < 0) {
            bounds[0].setX(0);
        }
        if (bounds[0].getY() < 0) {
            bounds[0].setY(0);
        }
        // Left and top are pinned to zero before the right and bottom edges are pulled back. As a
        // result, a rectangle wider than the chart ends with a negative X: width 500 on a 480-wide
        // chart gives X = -20. A rectangle at X 450 with width 60 moves to X 420.
        if (bounds[0].getRight() > getWidth()) {
            bounds[0].setX(getWidth() - bounds[0].getWidth());
        }
        if (bounds[0].getBottom() > getHeight()) {
            bounds[0].setY(getHeight() - bounds[0].getHeight());
        }
    }

    /**
     * Determines whether the specified bounds are outside.
     *
     * @param bounds The bounds.
     * @return True if the specified bounds are outside; otherwise false.
     */
    boolean isOutside(RectangleF2 bounds) throws Exception {
        // Edges that only touch the chart count as outside. A rectangle whose right edge is
        // exactly 0, or whose X equals the width, returns true.
        if (bounds.getBottom() <= 0 ||
                bounds.getRight() <= 0 ||
                bounds.getX() >= getWidth() ||
                bounds.getY() >= getHeight())
            return true;

        return false;
    }

    private LocaleSource renderOptions;

    /**
     * Gets the render options.
     *
     * @return The render options.
     */
    @Override
    public LocaleSource getRenderOptions() {
        return renderOptions;
    }

    /**
     * Sets the render options.
     *
     * @param value The value of the render options.
     */
    @Override
    public void setRenderOptions(LocaleSource value) {
        renderOptions = value;
    }

    /**
     * Computes the layout if needed and draws the chart grid while the rendering flag is set.
     */
    public void performLayout() throws Exception {
        // A fresh layout buffer is built from the current clip bounds and chart type before
        // anything else runs.
        createLayout();
        // The layout pass runs only while rendered is false, whereas the drawing pass below runs
        // on every call.
        if (!rendered) {
            if (isCategoryChart()) {
                SignatureLayout.layoutSignature(this);
            } else {
                IndexUtils.layoutAxes(this);
            }
        }
        getChartArea().getPadding().refresh();
        getChartArea().getLayout().reset();
        // The flag is true only while the grid is drawn. It is not reset in a finally block, so it
        // stays true if drawing throws.
        rendering = true;
        if (isCategoryChart()) {
            SignatureLayout.drawSignature(this);
        } else {
            IndexUtils.drawAxes(this);
        }
        rendering = false;
    }

    /**
     * Returns a value indicating whether the chart grid is being drawn by {@link #performLayout()}.
     *
     * @return A value indicating whether the chart grid is being drawn.
     */
    boolean isRendering() {
        return rendering;
    }

    private ImageOrPrintOptions printOptions = new ImageOrPrintOptions();

    /**
     * Returns or sets an ImageOrPrintOptions object that can be used to specify how the chart will be exported as an image or printed.
     *
     * @return the ImageOrPrintOptions object to be used to export or print the chart.
     */
    @Override
    public ImageOrPrintOptions getPrintOptions() {
        return printOptions;
    }

    /**
     * Sets an ImageOrPrintOptions object that can be used to specify how the chart will be exported as an image or printed.
     *
     * @param value the ImageOrPrintOptions object to be used to export or print the chart.
     */
    @Override
    public void setPrintOptions(ImageOrPrintOptions value) {
        printOptions = value;
    }

    private RenderContext graphics;

    /**
     * Returns the external graphic context.
     *
     * @return The external graphic context.
     */
    @Override
    public RenderContext getRenderContext() {
        return graphics;
    }

    /**
     * Sets the external graphic context.
     *
     * @param value The value of the external graphic context.
     */
    @Override
    public void setRenderContext(RenderContext value) {
        graphics = value;
    }

    private boolean printing;

    /**
     * Returns a value indicating whether the chart is being printed.
     *
     * @return A value indicating whether the chart is being printed.
     */
    @Override
    public boolean isPrinting() {
        return printing;
    }

    /**
     * Sets a value indicating whether the chart is being printed.
     *
     * @param value The value indicating whether the chart is being printed.
     */
    @Override
    public void setPrinting(boolean value) {
        printing = value;
    }

    private boolean exporting;

    /**
     * Sets a value indicating whether the chart is being exported.
     *
     * @param value A value indicating whether the chart is being exported.
     */
    @Override
    public void setExporting(boolean value) {
        exporting = value;
    }

    private int pixelWidth;

    /**
     * A value representing the width of the scaled chart draw points.
     *
     * @return A value representing the width of the scaled chart draw points.
     */
    public int getPixelWidth() throws Exception {
        // Falls back to the chart width until setPixelWidth is called. Once the flag is set,
        // nothing in this class clears it.
        return pixelWidthSet ? pixelWidth : getWidth();
    }

    /**
     * A value representing the width of the scaled chart draw points.
     *
     * @param value A value specifying the scaled chart width in draw points.
     */
    @Override
    public void setPixelWidth(int value) throws Exception {
        pixelWidth = value;
        pixelWidthSet = true;
    }

    private int pixelHeight;

    /**
     * A value representing the height of the scaled chart draw points.
     *
     * @return A value representing the height of the scaled chart draw points.
     */
    public int getPixelHeight() throws Exception {
        return pixelHeightSet ? pixelHeight : getHeight();
    }

    /**
     * A value representing the height of the scaled chart draw points.
     *
     * @param value A value specifying the scaled chart height in draw points.
     */
    @Override
    public void setPixelHeight(int value) throws Exception {
        pixelHeight = value;
        pixelHeightSet = true;
    }

    boolean pixelWidthSet = false;

    /**
     * Difference between chart size and Scaled chart size in width.
     */
    int getWidthDifference() throws Exception {
        // Zero until a pixel width is set; otherwise, for example, 480 - 240 = 240.
        return getWidth() - getPixelWidth();
    }

    boolean pixelHeightSet = false;

    /**
     * Difference between chart size and Scaled chart size in height.
     */
    int getHeightDifference() throws Exception {
        return getHeight() - getPixelHeight();
    }

    /**
     * Zoom ratio between chart size and Scaled chart size.
     */
    float getZoomRatio() throws Exception {
        // Only the width ratio is used, and only after setPixelWidth has been called; otherwise
        // the ratio is 1. Width 480 with pixel width 240 gives 2.0. A pixel width of 0 gives float
        // infinity rather than an exception.
        return (pixelWidthSet) ? (float) getWidth() / (float) getPixelWidth() : 1;
    }

    private int pageCount;

    /**
     * Returns total page count.
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * Sets total page count.
     *
     * @param value Sets total page count.
     */
    @Override
    public void setPageCount(int value) {
        pageCount = value;
    }

    /**
     * A value indicating whether everything on the chart object should be printed.
     */
    private boolean printAll;

    /**
     * Sets a value indicating whether everything on the chart object should be printed.
     *
     * @param value the value indicating whether everything on the chart object should be printed.
     */
    @Override
    public void setPrintAll(boolean value) {
        printAll = value;
    }

    /**
     * A value indicating whether to apply automatically resized to chart draw area ratio.
     */
    private boolean autoFit = true;

    /**
     * Returns a value indicating whether to apply automatically resized to chart draw area ratio.
     *
     * @return A bool value indicating whether to apply automatically resized to chart draw area ratio.
     */
    @Override
    public boolean isAutoFit() {
        return autoFit;
    }

    /**
     * Sets a value indicating whether to apply automatically resized to chart draw area ratio.
     *
     * @param value A bool value indicating whether to apply automatically resized to chart draw area ratio.
     */
    @Override
    public void setAutoFit(boolean value) {
        autoFit = value;
    }

    private boolean suppressed;

    /**
     * Returns a value indicating whether the chart is suppressed or not.
     *
     * @return A value specifying whether or not to suppress the chart.
     */
    @Override
    public boolean isSuppressed() {
        return suppressed;
    }

    /**
     * Sets a value indicating whether the chart is suppressed or not.
     *
     * @param value A value specifying whether or not to suppress the chart.
     */
    @Override
    public void setSuppressed(boolean value) {
        suppressed = value;
    }

    private boolean landscape;

    /**
     * Gets a value indicating whether the chart components are reset before each full drawing.
     *
     * @return a value indicating whether the chart components are reset before each full drawing.
     */
    public boolean isFullLayout() {
        // Backed by the landscape field, which setLandscape writes.
        return landscape;
    }

    /**
     * Sets a value indicating whether the chart components are reset before each full drawing.
     *
     * @param value the value indicating whether the chart components are reset before each full drawing.
     */
    @Override
    public void setLandscape(boolean value) {
        landscape = value;
    }

    private Chart chart;

    /**
     * Gets the parent chart object.
     *
     * @return The parent chart object.
     */
    public Chart getChart() {
        return chart;
    }

    /**
     * Sets the parent chart object.
     *
     * @param value The value of the parent chart object.
     */
    @Override
    public void setChart(Chart value) {
        chart = value;
    }

    private boolean rendering;

    /**
     * Indicates if the chart is XY chart.
     *
     * @return Indicates if the chart is XY chart.
     */
    boolean isXyChart() {
        // The XY types 73 to 79 are disjoint from the category set.
        switch (chartType) {
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
                return true;
            default:
                return false;
        }
    }

    /**
     * Indicates if chart is line like chart.
     *
     * @return Indicates if chart is line like chart.
     */
    boolean isLineChart() {
        switch (chartType) {
            case 69:
            case 70:
            case 71:
            case 72:
                return true;
            default:
                return false;
        }
    }

    /**
     * Draws the whole chart.
     */
    @Override
    public void renderAll() throws Exception {
        // Builds the layout buffer first because the layout and drawing steps below work against
        // it.
        createLayout();

        // Calculate positions and sizes if needed
        if (!rendered) {
            // Category charts are laid out and drawn by SignatureLayout and all others by
            // IndexUtils. The same test selects both steps, so layout and drawing always use the
            // same path.
            if (isCategoryChart()) {
                SignatureLayout.layoutSignature(this);
            } else {
                IndexUtils.layoutAxes(this);
            }
        }

        // Reset before drawing of the whole chart
        resetLayouts();

        // Draw chart area
        layoutChartArea();

        // Draw Graphics grid
        if (isCategoryChart()) {
            SignatureLayout.drawSignature(this);
        } else {
            IndexUtils.drawAxes(this);
        }

        // Draw Graphics area
        layoutPlotArea();

        // Draw labels
        getLabelFormat().renderAll(getRenderContext());

        // Draw sub charts
        renderSubCharts();

        // Draw chart title
        drawTitle(150);
    }

    private void layoutChartArea() throws Exception {
        // Corner radius of the rounded outline used when the shadow is off.
        float red = 13;
        // Use chart area Padding
        chartArea.getPadding().refresh();
        // The padding is refreshed and the layout reset before the bounds are computed, because
        // getSize reads the padding again.
        chartArea.getLayout().reset();
        RectangleF2 rect = MathUtils2.computeLabelBounds(this, this.getSize(),
                (float) chartArea.getPadding().getSpacing(), chartArea.getPadding().isAutoSpacing());

        // Draw chart area
        if (isShadowEnabled()) {
            // With the shadow on, the bounds go to the layout directly and no rounded path is
            // built.
            chartArea.getLayout().setBounds(rect);
        } else {
            drawRoundedRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), red);
        }
    }

    private void layoutPlotArea() throws Exception {
        float red = 13;

        // Use chart area Padding
        chartArea.getPadding().refresh();
        chartArea.getLayout().reset();
        RectangleF2 rect = MathUtils2.computeLabelBounds(this, this.getSize(),
                (float) chartArea.getPadding().getSpacing(), chartArea.getPadding().isAutoSpacing());

        // Draw chart area
        if (isShadowEnabled()) {
            // With the shadow on, the bounds go to the padding; otherwise a rounded path is added
            // to it.
            chartArea.getPadding().setBounds(rect);
        } else {
            drawRoundedRectOnPlot(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), red);
        }
    }

    private void drawRoundedRect(float x, float y, float width, float height, float radius) throws Exception {
        // graphics must have been set through setRenderContext before this runs. The state saved
        // here is restored at the end, and an exception in between skips that restore.
        GraphicsState gstate = graphics.getEntry();
        graphics.setVisible(4, true);
        final GraphicsPath2 path = new GraphicsPath2();
        // Traces the outline clockwise, starting on the top edge. Each corner is a 90-degree arc
        // inside a square of twice the radius, which is 26 by 26 for radius 13. The arcs start at
        // 270, 0, 90 and 180 degrees for the top right, bottom right, bottom left and top left
        // corners.
        path.addLine(x + radius, y, x + width - (radius * 2), y);
        // Top Right Corner
        path.addArc(x + width - (radius * 2), y, radius * 2, radius * 2, 270, 90);

        path.addLine(x + width, y + radius, x + width, y + height - (radius * 2));

        // Bottom Right Corner
        path.addArc(x + width - (radius * 2), y + height - (radius * 2), radius * 2, radius * 2, 0, 90);

        path.addLine(x + width - (radius * 2), y + height, x + radius, y + height);
        // Bottom Left Corner
        path.addArc(x, y + height - (radius * 2), radius * 2, radius * 2, 90, 90);
        path.addLine(x, y + height - (radius * 2), x, y + radius);
        // Top Left Corner
        path.addArc(x, y, radius * 2, radius * 2, 180, 90);
        path.closeFigure();

        // Redraw chart area
        getChartArea().getLayout().addPath(path);
        graphics.addEntry(gstate);
    }

    /**
     * Adds a rounded rectangle path to the chart area padding.
     * @param x the left edge
     * @param y the top edge
     * @param width the width
     * @param height the height
     * @param radius the corner radius
     */
    private void drawRoundedRectOnPlot(float x, float y, float width, float height, float radius) {
        // Builds the same outline as drawRoundedRect, but the path is added to the chart area
        // padding instead of its layout.
        GraphicsState gsave = graphics.getEntry();
        graphics.setVisible(4, true);

        final GraphicsPath2 path = new GraphicsPath2();
        path.addLine(x + radius, y, x + width - (radius * 2), y);
        // Top Right Corner
        path.addArc(x + width - (radius * 2), y, radius * 2, radius * 2, 270, 90);

        path.addLine(x + width, y + radius, x + width, y + height - (radius * 2));

        // Bottom Right Corner
        path.addArc(x + width - (radius * 2), y + height - (radius * 2), radius * 2, radius * 2, 0, 90);

        path.addLine(x + width - (radius * 2), y + height, x + radius, y + height);
        // Bottom Left Corner
        path.addArc(x, y + height - (radius * 2), radius * 2, radius * 2, 90, 90);
        path.addLine(x, y + height - (radius * 2), x, y + radius);
        // Top Left Corner
        path.addArc(x, y, radius * 2, radius * 2, 180, 90);
        path.closeFigure();

        // Layer the chart area path
        getChartArea().getPadding().addPath(path);
        graphics.addEntry(gsave);
    }

    /**
     * Draws the chart title centred in the clip bounds, adjusting the font size to the available width.
     * @param alpha the alpha component of the title color
     * @throws Exception
     */
    private void drawTitle(int alpha) throws Exception {
        String title = getTitle();
        // A null or empty title draws nothing and creates no font or brush.
        if (title == null || "".equals(title)) {
            return;
        }
        Rectangle bounds = getClipBounds();
        int fontSize = 10;
        String fontName = "Arail";
        Font font = null;
        boolean blargerFlag = false;
        boolean bminusFlag = false;
        SizeF3 szf = null;
        // The alpha passed in is the only part of the title colour that varies; renderAll passes
        // 150.
        SolidBrush2 brush = new SolidBrush2(Color.fromArgb(alpha, 255, 0, 0));

        try {
            // Searches for a font size whose text width lies between 55% and 80% of the clip
            // width, moving one point at a time from 10. For a 480-wide clip the band is 264 to
            // 384. The loop stops when the width is inside the band, when the size reaches 1, or
            // once the size has both grown and shrunk. That last rule keeps a width that jumps
            // over the band from making the size swing back and forth forever.
            do {
                if (font != null) {
                    // Each attempt creates a new font, so the previous one is disposed before it
                    // is replaced. Only the last font survives the loop.
                    font.dispose();
                }
                font = MathUtils2.createFont(fontName, fontSize, 0);
                szf = graphics.createLayer(title, font);
                if (szf.getWidth() < bounds.getWidth() * 0.55) {
                    fontSize++;
                    blargerFlag = true;
                } else if (szf.getWidth() > bounds.getWidth() * 0.8) {
                    fontSize--;
                    bminusFlag = true;
                } else {
                    break;
                }
            } while (fontSize > 1 && !(blargerFlag && bminusFlag));

            // Centres the measured text in the clip bounds. With left 2, width 480 and a 300-wide
            // title, x is 2 + (480 - 300) / 2 = 92.
            float x = bounds.getLeft() + (bounds.getWidth() - szf.getWidth()) / 2.0F;
            float y = bounds.getTop() + (bounds.getHeight() - szf.getHeight()) / 2.0F;
            RectangleF2 rect = new RectangleF2(x, y, szf.getWidth(), szf.getHeight());
            GraphicsState gsave = null;
            boolean gsaveFlag = false;

            // The state is saved and element 4 disabled only when the chart area layout is active
            // and the context's height is not 4. gsaveFlag records whether a restore is owed after
            // drawing.
            if (getChartArea().getLayout().isActive()) {
                if (graphics.getHeight() != 4) {
                    gsave = graphics.getEntry();
                    gsaveFlag = true;
                    graphics.setEnabled(4, false);
                }
            }

            graphics.drawStringAtPoint(title, font, brush, rect);
            if (gsaveFlag) {
                graphics.addEntry(gsave);
            }
            // The font is disposed only on normal completion. The brush is released in the finally
            // block even when drawing throws.
            if (font != null) {
                font.dispose();
            }
        } finally {
            if (brush != null) {
                brush.dispose();
            }
        }
    }

    private void renderSubCharts() throws Exception {
        // The count is read on each pass through getVisitor, which returns the same subCharts
        // collection the items are taken from.
        for (int i = 0; i < this.getVisitor().getCount(); i++) {
            ChartRenderer subChart = subCharts.getCachedItem(i);
            // Each sub chart draws into this chart's context, shifted by its own index and order.
            // The state is saved before the translation and restored after it, so offsets do not
            // accumulate from one sub chart to the next.
            GraphicsState gsave = getRenderContext().getEntry();
            ArcTransform transform = new ArcTransform();
            transform.translate(subChart.getIndex(), subChart.getOrder());
            getRenderContext().addItem(transform);
            subChart.setRenderContext(getRenderContext());
            // Sub charts render through renderAll, so their own sub charts are drawn recursively.
            subChart.renderAll();
            getRenderContext().addEntry(gsave);
        }
    }

    /**
     * Refreshes every needed chart component for repeated drawing of the chart.
     */
    private void resetLayouts() throws Exception {
        // isFullLayout reads the value set by setLandscape. When that value is false, no component
        // is reset.
        if (!isFullLayout())
            return;

        getPlotArea().refresh();
        getChartArea().reset();
        getLegendArea().reset();

        valueAxis.clear();
        seriesAxis.clear();
        categoryAxis.clear();
        categoryAxis.clear();

        getLegend().flush();
        getTitleLabel().refresh();
        getSeriesCollection().refreshAll();
        // These gridline, data table and wall resets apply only to category charts.
        if (isCategoryChart()) {
            getTertiaryLines().getShapeLines().refresh();
            getTertiaryLines().getTextLines().refresh();
            getDataTableBinding().getShape().refresh();
            getDataTableBinding().getTextBody().refresh();
            getSecondaryLines().getShapeLines().refresh();
            getSecondaryLines().getTextLines().refresh();
            getWallAxis().clear();
        }
    }

    /**
     * Creates new layout.
     */
    private void createLayout() throws Exception {
        // Replaced on every call, so the buffer always matches the latest clip bounds and chart
        // type.
        layout = new ResourceBuffer(getClipBounds(), chartType);
    }

    /**
     * Releases all resources used by this object.
     */
    @Override
    protected void finalize() throws Exception {
        // Passes false, so finalization only marks the object disposed. Owned components are
        // released solely through dispose.
        disposeResources(false);
    }

    /**
     * Releases all resources used by this object.
     */
    @Override
    public void dispose() {
        disposeResources(true);
        // Runs after this object's own components have been released.
        DisposeHelper.release(this);
    }

    /**
     * Releases the resources of this object once.
     *
     * @param disposing Whether the owned components are disposed as well.
     */
    protected void disposeResources(boolean disposing) {
        // The flag turns repeated calls into no-ops, so the first call decides whether the
        // components were released.
        if (!disposed) {
            // Owned components are released only when disposing is true
            if (disposing) {
                if (plotArea != null) {
                    plotArea.dispose();
                }
                if (legendArea != null) {
                    legendArea.dispose();
                }
                if (chartArea != null) {
                    chartArea.dispose();
                }
                if (legend != null) {
                    legend.dispose();
                }
                if (titleLabel != null) {
                    titleLabel.dispose();
                }
                if (primaryLines != null) {
                    primaryLines.dispose();
                }
                if (secondaryLines != null) {
                    secondaryLines.dispose();
                }
                if (tertiaryLines != null) {
                    tertiaryLines.dispose();
                }
                if (dataTable != null) {
                    dataTable.dispose();
                }
                if (valueAxis != null) {
                    valueAxis.dispose();
                }
                if (categoryAxis != null) {
                    categoryAxis.dispose();
                }
                if (seriesAxis != null) {
                    seriesAxis.dispose();
                }
                if (depthAxis != null) {
                    depthAxis.dispose();
                }
                if (wallAxis != null) {
                    wallAxis.dispose();
                }
                // Series items and sub charts are disposed one by one, and null entries are
                // skipped. Sub charts release their own components recursively.
                if (seriesCollection != null) {
                    for (int i = 0; i < seriesCollection.getCount(); i++) {
                        ChartOptions item = seriesCollection.getItem(i);
                        if (item != null) {
                            item.dispose();
                        }
                    }
                }
                if (subCharts != null) {
                    for (int i = 0; i < subCharts.getCount(); i++) {
                        ChartRenderer chart = subCharts.getCachedItem(i);
                        if (chart != null) {
                            chart.dispose();
                        }
                    }
                }
            }
            disposed = true;
        }
    }

    ResourceBuffer layout = null;
    private boolean disposed = false;
    ShapeCollection6 dataSeries;
    Axis tempAxis;
    HistogramBins formatter = null;
    double offsetX;
    double offsetY;
    Color[] palette = null;
    boolean ready = false;
    boolean rendered = false;
    boolean dirty = false;
    Rectangle defaultBounds = Rectangle.empty();
}
