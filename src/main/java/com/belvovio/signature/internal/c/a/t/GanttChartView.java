package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.drawing.DrawingColor;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.runtime.Operators;

import java.awt.Color;
import java.util.Iterator;

/**
 * Represents the Gantt chart view.
 */
public class GanttChartView extends View implements TimescaleHolder {
    private FilterCollection autoFilters;
    private boolean barRounding;
    private int barSize;
    private List<GanttBarStyle> barStyles;
    private TimescaleTier bottomTimescaleTier;
    private List<GanttBarStyle> customBarStyles;
    private List<Gridlines> gridlines;
    private boolean hideRollupBarsWhenSummaryExpanded;
    private TimescaleTier middleTimescaleTier;
    private DrawingColor nonWorkingTimeColorValue = new DrawingColor();
    private List<TableTextStyle> tableTextStyles;
    private ProgressLines progressLines;
    private boolean rollUpGanttBars;
    private List<TextStyle> textStyles;
    private int timescaleSizePercentage;
    private TimescaleTier topTimescaleTier;
    private boolean showBarSplits;
    private boolean showDrawings;

    /**
     * Initializes a new instance of the {@link GanttChartView} class.
     */
    public GanttChartView() {
        setTopTimescaleTier(new TimescaleTier());
        setMiddleTimescaleTier(new TimescaleTier());
        setBottomTimescaleTier(new TimescaleTier());
        setBarRounding(true);
        initDefaults();
    }

    /**
     * Initializes a new instance of the {@link GanttChartView} class.
     */
    GanttChartView(int id) {
        super(id);
        setMiddleTimescaleTier(new TimescaleTier());
        setBottomTimescaleTier(new TimescaleTier());
        setTopTimescaleTier(new TimescaleTier());
        this.setBarRounding(true);
        initDefaults();
    }

    /**
     * Gets auto filters of Gantt chart view.
     */
    public final FilterCollection getAutoFilters() {
        return this.autoFilters != null ? this.autoFilters : (this.autoFilters = new FilterCollection(getParentProject()));
    }

    /**
     * Gets a value indicating whether project will draw rounded Gantt bars.
     */
    public final boolean getBarRounding() {
        return this.barRounding;
    }

    /**
     * Sets a value indicating whether project will draw rounded Gantt bars.
     */
    public final void setBarRounding(boolean value) {
        this.barRounding = value;
    }

    /**
     * Gets the width of the bars.
     */
    public final int getBarSize() {
        return this.barSize;
    }

    /**
     * Sets the width of the bars.
     */
    public final void setBarSize(int value) {
        this.barSize = value;
    }

    /**
     * Gets list of bar styles used in the Gantt chart view.
     */
    public final java.util.List<GanttBarStyle> getBarStyles() {
        return List.toJava(getBarStyleList());
    }

    final void setPlacementsPrimary(List<GanttBarStyle> value) {
        this.barStyles = value;
    }

    List<GanttBarStyle> getBarStyleList() {
        return this.barStyles != null ? this.barStyles : (this.barStyles = new List<GanttBarStyle>());
    }

    /**
     * Gets the <see cref="TimescaleTier"/> that is at the bottom of the timescale.
     */
    @Override
    public final TimescaleTier getBottomTimescaleTier() {
        return this.bottomTimescaleTier;
    }

    /**
     * Sets the <see cref="TimescaleTier"/> that is at the bottom of the timescale.
     */
    @Override
    public final void setBottomTimescaleTier(TimescaleTier value) {
        this.bottomTimescaleTier = value;
    }

    /**
     * Gets a list of the available custom <see cref="GanttBarStyle"/> objects.
     */
    public final java.util.List<GanttBarStyle> getCustomBarStyles() {
        return List.toJava(getCustomBarStyleList());
    }

    final void setPlacementsSecondary(List<GanttBarStyle> value) {
        this.customBarStyles = value;
    }

    List<GanttBarStyle> getCustomBarStyleList() {
        return this.customBarStyles != null ? this.customBarStyles : (this.customBarStyles = new List<GanttBarStyle>());
    }

    /**
     * Gets list of the gridlines used in Gantt chart view.
     */
    public final java.util.List<Gridlines> getGridlines() {
        return List.toJava(getGridlineList());
    }

    /**
     * Sets list of the gridlines used in Gantt chart view.
     */
    public final void setGridlines(java.util.List<Gridlines> value) {
        setGridlineList(List.fromJava(value));
    }

    final Gridlines findGridlines(int gridlineType) {
        Iterator iterator = getGridlineList().iterator();
        try {
            while (iterator.hasNext()) {
                Gridlines item = (Gridlines) iterator.next();
                if (item.getType() == gridlineType) {
                    return item;
                }
            }
            return null;
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    List<Gridlines> getGridlineList() {
        return this.gridlines;
    }

    void setGridlineList(List<Gridlines> value) {
        this.gridlines = value;
    }

    /**
     * Gets a value indicating whether project will hide the Gantt rollup bars when the summary task group is expanded.
     */
    public final boolean getHideRollupBarsWhenSummaryExpanded() {
        return this.hideRollupBarsWhenSummaryExpanded;
    }

    /**
     * Sets a value indicating whether project will hide the Gantt rollup bars when the summary task group is expanded.
     */
    public final void setHideRollupBarsWhenSummaryExpanded(boolean value) {
        this.hideRollupBarsWhenSummaryExpanded = value;
    }

    /**
     * Gets the TimescaleTier that is in the middle of the timescale.
     */
    @Override
    public final TimescaleTier getMiddleTimescaleTier() {
        return this.middleTimescaleTier;
    }

    /**
     * Sets the TimescaleTier that is in the middle of the timescale.
     */
    @Override
    public final void setMiddleTimescaleTier(TimescaleTier value) {
        this.middleTimescaleTier = value;
    }

    /**
     * Gets nonworking time color of {@link GanttChartView}.
     */
    public final Color getNonWorkingTimeColor() {
        return DrawingColor.toAwtColor(getNonWorkingTimeColorValue());
    }

    /**
     * Sets nonworking time color of {@link GanttChartView}.
     */
    public final void setNonWorkingTimeColor(Color value) {
        setNonWorkingTimeColorValue(DrawingColor.fromAwtColor(value));
    }

    DrawingColor getNonWorkingTimeColorValue() {
        return this.nonWorkingTimeColorValue.copy();
    }

    void setNonWorkingTimeColorValue(DrawingColor value) {
        this.nonWorkingTimeColorValue = value.copy();
    }

    /**
     * Gets a <see cref="ProgressLines" /> object that contains the settings for the progress lines that appear in the chart area.
     */
    public final ProgressLines getProgressLines() {
        return this.progressLines;
    }

    /**
     * Sets a <see cref="ProgressLines" /> object that contains the settings for the progress lines that appear in the chart area.
     */
    public final void setProgressLines(ProgressLines value) {
        this.progressLines = value;
    }

    /**
     * Gets a value indicating whether project will draw rolled up Gantt bars for collapsed summary tasks.
     */
    public final boolean getRollUpGanttBars() {
        return this.rollUpGanttBars;
    }

    /**
     * Sets a value indicating whether project will draw rolled up Gantt bars for collapsed summary tasks.
     */
    public final void setRollUpGanttBars(boolean value) {
        this.rollUpGanttBars = value;
    }

    /**
     * Gets a value indicating whether project uses interruptions in addition to parts for split tasks.
     */
    public final boolean getShowBarSplits() {
        return this.showBarSplits;
    }

    /**
     * Sets a value indicating whether project uses interruptions in addition to parts for split tasks.
     */
    public final void setShowBarSplits(boolean value) {
        this.showBarSplits = value;
    }

    /**
     * Gets a value indicating whether project shows drawings that are in the Gantt chart view.
     */
    public final boolean getShowDrawings() {
        return this.showDrawings;
    }

    /**
     * Sets a value indicating whether project shows drawings that are in the Gantt chart view.
     */
    public final void setShowDrawings(boolean value) {
        this.showDrawings = value;
    }

    /**
     * Gets list of assigned Table Text styles.
     */
    public final java.util.List<TableTextStyle> getTableTextStyles() {
        return List.toJava(getTableTextStyleList());
    }

    List<TableTextStyle> getTableTextStyleList() {
        return this.tableTextStyles != null ? this.tableTextStyles : (this.tableTextStyles = new List<TableTextStyle>());
    }

    final TextStyle findTextStyle(int itemType) {
        Iterator iterator = getTextStyleList().iterator();
        try {
            while (iterator.hasNext()) {
                TextStyle style = (TextStyle) iterator.next();
                if (style.getItemType() == itemType) {
                    return style;
                }
            }
            return null;
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Gets list of assigned text styles.
     */
    public final java.util.List<TextStyle> getTextStyles() {
        return List.toJava(getTextStyleList());
    }

    /**
     * Sets list of assigned text styles.
     */
    public final void setTextStyles(java.util.List<TextStyle> value) {
        setTextStyleList(List.fromJava(value));
    }

    List<TextStyle> getTextStyleList() {
        return this.textStyles;
    }

    void setTextStyleList(List<TextStyle> value) {
        this.textStyles = value;
    }

    /**
     * Gets the size of the timescale in proportion to the chart area.
     */
    @Override
    public final int getTimescaleSizePercentage() {
        return this.timescaleSizePercentage;
    }

    /**
     * Sets the size of the timescale in proportion to the chart area.
     */
    @Override
    public final void setTimescaleSizePercentage(int value) {
        this.timescaleSizePercentage = value;
    }

    /**
     * Gets the top timescale item.
     */
    @Override
    public final TimescaleTier getTopTimescaleTier() {
        return this.topTimescaleTier;
    }

    /**
     * Sets the top timescale item.
     */
    @Override
    public final void setTopTimescaleTier(TimescaleTier value) {
        this.topTimescaleTier = value;
    }

    private void initDefaults() {
        setScreen(1);

        this.setGridlineList(new List<Gridlines>(16));
        this.setTextStyleList(new List<TextStyle>(20));
        this.getBottomTimescaleTier().setLabel(20);
        this.getBottomTimescaleTier().setUnit(2);
        this.getMiddleTimescaleTier().setLabel(13);
        this.getMiddleTimescaleTier().setUnit(3);
        this.getTopTimescaleTier().setUnit(-1);
        this.setName(DefaultNames.GANTT_CHART);
    }
}
