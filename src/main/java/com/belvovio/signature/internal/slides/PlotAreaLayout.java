/*
 * Lays out a chart's plot area. From the chart's series it builds axes, tick-mark renderers,
 * gridlines, axis titles, separate label renderers and an optional data table, and registers all
 * of them as child elements. The constructor creates the axes first because gridlines, titles,
 * labels and the data table are all derived from them. onLayout sizes titles and labels, then
 * sizes the axes by one of three paths (the manual ChartRenderer2, arrangeAxesInBounds or
 * positionAllAxes) and sets this element's width and height. onPositionUpdate then assigns offsets
 * from those sizes, so it relies on an earlier onLayout. Margins are shared through getTotalExtent
 * and its helpers with side codes 0 bottom, 1 left, 2 right and 3 top; computeInnerBounds shifts x
 * for side 1 and y for side 3.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Each element built here is passed to addChild, and onPositionUpdate invalidates the position of
 * every child once offsets are set. The getters below return fields that stay null when the
 * matching element was never created, so callers must handle null.
 */
class PlotAreaLayout extends ChartElement3 {
    /**
     * The four main axes are created only while still null, by the series in createAxesFromSeries
     * whose classification needs them, so the first such series decides each axis's concrete
     * class. Positioning code checks each one for null before use.
     */
    private AxisBase primaryValueAxis;
    private AxisBase primaryCategoryAxis;
    private AxisBase secondaryValueAxis;
    private AxisBase secondaryCategoryAxis;
    /**
     * This is the shared container for series classified as 3. Both line axes take their size from
     * it and center on it. When it exists, getAvailableSize returns its size instead of the
     * remaining plot space.
     */
    private AxisBase lineGroup;
    private AxisBase secondaryLineAxis;
    private AxisBase primaryLineAxis;
    /**
     * There is one tick renderer per axis, created together with its axis and laid out with the
     * same available size. Each is positioned separately, usually at the offset where the axis
     * crosses the plot. The two line-axis renderers are CircularLayout instances.
     */
    private AxisTickMarkRenderer primaryValueAdapter;
    private AxisTickMarkRenderer primaryCategoryAdapter;
    private AxisTickMarkRenderer secondaryValueAdapter;
    private AxisTickMarkRenderer primaryLineAxisAdapter;
    private AxisTickMarkRenderer secondaryCategoryAdapter;
    private AxisTickMarkRenderer secondaryLineAxisAdapter;
    /**
     * There is one gridline element per axis, all skipped when the first series has type code 80.
     * layoutContent sizes them from their axis, and centerGridlines places them.
     */
    private GridLinesLayout primaryCategoryGridlines;
    private GridLinesLayout secondaryCategoryGridlines;
    private GridLinesLayout primaryValueGridlines;
    private GridLinesLayout secondaryValueGridlines;
    private GridLinesLayout primaryLineGridlines;
    private GridLinesLayout secondaryLineGridlines;
    /**
     * A title element exists only for an axis whose options report a title. Category titles
     * contribute their width and value titles their height to getTitleSpacing.
     */
    private Segment primaryValueTitle;
    private Segment primaryCategoryTitle;
    private Segment secondaryValueTitle;
    private Segment secondaryCategoryTitle;
    /**
     * A separate label renderer exists only for an axis that reports an empty category while its
     * labels are visible. When present, getLabelExtent counts its size, and computeInnerBounds
     * adds no gap for that axis.
     */
    private ShapeTextRenderer2 primaryCategoryLabels;
    private ShapeTextRenderer2 secondaryCategoryLabels;
    private ShapeTextRenderer2 primaryValueLabels;
    private ShapeTextRenderer2 secondaryValueLabels;
    private ChartLayoutArranger chart;
    /**
     * Set only when the chart has a data table and a primary category or value axis exists. It
     * widens the left margin in getTotalExtent and getPlotExtent, and its height is taken from the
     * plot height.
     */
    private PointElement dataTable;
    /**
     * Added after each axis title in getTitleSpacing.
     */
    private float titlePadding;
    /**
     * When two titles share a side, getTitleSpacing adds this value minus titlePadding. The pair
     * is then separated by 8 in total instead of by a second 2.
     */
    private float stackedTitleGap;
    /**
     * Created only when the plot area location is not autocalculated and its layout target type is
     * 0. onLayout renders through it on the manual path.
     */
    private ChartRenderer2 manualLayout;
    
    final AxisBase getPrimaryValueAxis() {
        return this.primaryValueAxis;
    }
    
    final AxisBase getPrimaryCategoryAxis() {
        return this.primaryCategoryAxis;
    }
    
    final AxisBase getSecondaryValueAxis() {
        return this.secondaryValueAxis;
    }
    
    final AxisBase getSecondaryCategoryAxis() {
        return this.secondaryCategoryAxis;
    }
    
    final AxisBase getLineGroup() {
        return this.lineGroup;
    }
    
    final AxisBase getPrimaryLineAxis() {
        return this.primaryLineAxis;
    }
    
    final AxisBase getSecondaryLineAxis() {
        return this.secondaryLineAxis;
    }
    
    final PointElement getDataTable() {
        return this.dataTable;
    }
    
    final ChartRenderer2 getManualLayout() {
        return this.manualLayout;
    }
    
    /**
     * Creation order matters: createAxesFromSeries must fill the axis fields before
     * createGridlines, createTitles and createLabels, each of which reads them. The two gap
     * constants are set before anything else runs.
     */
    public PlotAreaLayout(final ChartLayoutArranger chart) {
        this.titlePadding = 2.0f;
        this.stackedTitleGap = 8.0f;
        this.chart = chart;
        this.createAxesFromSeries(this.chart.getChartContext());
        this.createGridlines();
        this.createTitles();
        this.createLabels();
        // The manual renderer is built only for a fixed, non-autocalculated location whose target
        // type is 0.
        if (!TypeHelper.castTo(this.chart.getChartContext().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated() && this.chart.getChartContext().getChart().getPlotArea().getLayoutTargetType() == 0) {
            this.manualLayout = new ChartRenderer2(this, chart);
        }
        // A data table needs a primary axis to attach to. Which one is chosen depends on how the
        // first series classifies, so at least one series must exist here.
        if (this.chart.getChartContext().getChart().hasDataTable() && (this.primaryCategoryAxis != null || this.primaryValueAxis != null)) {
            // When the first series classifies as 4, the table is built with the primary category
            // axis; otherwise it uses the primary value axis. positionDataTable later uses the
            // same test to choose the axis to sit below.
            if (ChartTypeCharacterizer.classify(((ChartModel)this.chart.getChartContext().getAllSeries().get_Item(0)).getSeries().getType()) == 4) {
                this.dataTable = new PointElement(this.chart.getChartContext().getDataTable(), this.primaryCategoryAxis);
            }
            else {
                this.dataTable = new PointElement(this.chart.getChartContext().getDataTable(), this.primaryValueAxis);
            }
            this.addChild(this.dataTable);
        }
    }
    
    // Grows the bounds by a small gap on each side where axis labels are drawn without a title.
    final LayoutBounds computeInnerBounds(final LayoutBounds bounds) {
        // Each flag becomes 1 when an axis on that side shows its labels itself, meaning it has no
        // title, no separate label renderer and a non-zero label size. Primary and secondary axes
        // can both set the same flag, so a side gets at most one gap.
        int leftLabels = 0;
        int rightLabels = 0;
        int topLabels = 0;
        int bottomLabels = 0;
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        float x = bounds.getX();
        float y = bounds.getY();
        final float labelGap = 6.0f;
        if (this.primaryCategoryAxis != null && !this.primaryCategoryAxis.getAxisContext().getAxisOptions().hasTitle() && this.primaryCategoryLabels == null && this.primaryCategoryAxis.getLabelMetrics().getLabelWidth() > 0.0f) {
            // Category axes only drive the left (1) and right (2) flags. The secondary block below
            // runs after this one and can overwrite the left flag set here, including resetting it
            // to 0.
            if (this.primaryCategoryAxis.getPosition() == 1) {
                leftLabels = 1;
                // The left gap is dropped when the data table's size plus the gap exceeds the axis
                // width. For example, table size 50 plus 6 is 56, which is greater than an axis
                // width of 40, so leftLabels returns to 0.
                if (this.dataTable != null && this.dataTable.getSizeValue() + labelGap > this.primaryCategoryAxis.getWidth()) {
                    leftLabels = 0;
                }
            }
            if (this.primaryCategoryAxis.getPosition() == 2) {
                rightLabels = 1;
            }
        }
        if (this.secondaryCategoryAxis != null && !this.secondaryCategoryAxis.getAxisContext().getAxisOptions().hasTitle() && this.secondaryCategoryLabels == null && this.secondaryCategoryAxis.getLabelMetrics().getLabelWidth() > 0.0f) {
            if (this.secondaryCategoryAxis.getPosition() == 1) {
                leftLabels = 1;
                if (this.dataTable != null && this.dataTable.getSizeValue() + labelGap > this.secondaryCategoryAxis.getWidth()) {
                    leftLabels = 0;
                }
            }
            if (this.secondaryCategoryAxis.getPosition() == 2) {
                rightLabels = 1;
            }
        }
        // Value axes test label height instead of width, and only set the top (3) and bottom (0)
        // flags.
        if (this.primaryValueAxis != null && !this.primaryValueAxis.getAxisContext().getAxisOptions().hasTitle() && this.primaryValueLabels == null && this.primaryValueAxis.getLabelMetrics().getLabelHeight() > 0.0f) {
            if (this.primaryValueAxis.getPosition() == 3) {
                topLabels = 1;
            }
            if (this.primaryValueAxis.getPosition() == 0) {
                bottomLabels = 1;
            }
        }
        if (this.secondaryValueAxis != null && !this.secondaryValueAxis.getAxisContext().getAxisOptions().hasTitle() && this.secondaryValueLabels == null && this.secondaryValueAxis.getLabelMetrics().getLabelHeight() > 0.0f) {
            if (this.secondaryValueAxis.getPosition() == 3) {
                topLabels = 1;
            }
            if (this.secondaryValueAxis.getPosition() == 0) {
                bottomLabels = 1;
            }
        }
        // A data table always forces the bottom gap, whatever the axes decided.
        if (this.chart.getChartContext().getChart().hasDataTable()) {
            bottomLabels = 1;
        }
        // A top gap grows the height and moves y up by the same amount, keeping the bottom edge
        // fixed. For example, height 300 at y 20 becomes 306 at y 14; adding a bottom gap as well
        // gives height 312.
        if (topLabels != 0) {
            height += labelGap;
            y -= labelGap;
        }
        if (bottomLabels != 0) {
            height += labelGap;
        }
        // A left gap likewise grows the width and moves x left by 6. A right gap only grows the
        // width.
        if (leftLabels != 0) {
            width += labelGap;
            x -= labelGap;
        }
        if (rightLabels != 0) {
            width += labelGap;
        }
        // With a data table but no left gap, the bounds shrink on the left instead. For example,
        // width 400 at x 10 becomes 394 at x 16, so this method can return smaller bounds than it
        // received.
        if (leftLabels == 0 && this.chart.getChartContext().getChart().hasDataTable()) {
            width -= labelGap;
            x += labelGap;
        }
        return new LayoutBounds(width, height, x, y);
    }
    
    /**
     * The incoming size is cast to LayoutBounds, so the caller must pass a LayoutBounds. The
     * sequence is: size titles and labels, size axes by one of two paths, lay out the data table,
     * set this element's size by one of three modes, then size the gridlines.
     */
    @Override
    protected void onLayout(final LayoutSize size) {
        final boolean autocalculated = TypeHelper.castTo(this.chart.getChartContext().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated();
        final LayoutBounds bounds = (LayoutBounds)size;
        // Titles and label renderers are sized first because getTitleSpacing, getLabelExtent and
        // getTotalExtent read their widths and heights in every branch below.
        this.setTitleSizes(bounds);
        this.setLabelSizes(size);
        // On a manual location whose target type is not 1, the data table is laid out before
        // manualLayout renders, so its size is already known. layoutSize then fits each tick
        // renderer to the given size and to its axis's current thickness. All other cases fit the
        // axes inside the bounds through arrangeAxesInBounds.
        if (!autocalculated && this.chart.getChartContext().getChart().getPlotArea().getLayoutTargetType() != 1) {
            if (this.dataTable != null) {
                this.dataTable.layout(size);
            }
            this.manualLayout.render(size);
            this.layoutSize(size);
        }
        else {
            this.arrangeAxesInBounds(bounds);
        }
        // The data table is laid out again here because the axes have now been sized on either
        // path, and the table holds a reference to one of them.
        if (this.dataTable != null) {
            this.dataTable.layout(size);
        }
        if (autocalculated) {
            final LayoutBounds innerBounds = this.computeInnerBounds((LayoutBounds)size);
            // positionAllAxes runs twice on the same inner bounds. The margins it subtracts read
            // the axes' bounds and label metrics, so the second pass sees whatever the first
            // pass's axis layout left there.
            this.positionAllAxes(innerBounds);
            this.positionAllAxes(innerBounds);
            this.setWidth(innerBounds.getWidth());
            this.setHeight(innerBounds.getHeight());
        }
        else if (this.chart.getChartContext().getChart().getPlotArea().getLayoutTargetType() == 1) {
            // With target type 1, the given size is treated as the inner plot and title space is
            // added outside it. For example, width 300 with a left title spacing of 24 and none on
            // the right gives width 324.
            this.positionAllAxes(size);
            this.setWidth(size.getWidth() + this.getTitleSpacing(1) + this.getTitleSpacing(2));
            this.setHeight(size.getHeight() + this.getTitleSpacing(3) + this.getTitleSpacing(0));
        }
        else {
            // For the remaining manual case, the size comes from the plot area's computed bounds
            // plus the full margin on every side. The one-element arrays serve as out parameters
            // for calculateElementBounds, and copyTo brings the results back into location and
            // extent.
            final PointF2 location = new PointF2();
            final SizeF2 extent = new SizeF2();
            final PointF2[] locationRef = { location };
            final SizeF2[] extentRef = { extent };
            this.chart.calculateElementBounds(this.chart.getChartContext().getChart().getPlotArea(), locationRef, extentRef);
            locationRef[0].copyTo(location);
            extentRef[0].copyTo(extent);
            this.setWidth(extent.getWidth() + this.getTotalExtent(1) + this.getTotalExtent(2));
            this.setHeight(extent.getHeight() + this.getTotalExtent(3) + this.getTotalExtent(0));
        }
        // Gridlines are sized last so they read the final axis sizes from whichever branch ran.
        this.layoutContent(size);
    }
    
    /**
     * Category gridlines take the axis's size-info width with the axis height, and value gridlines
     * take the axis width with its size-info height. Line gridlines are only sized when the line
     * group exists, and both use the group's full size.
     */
    private void layoutContent(final LayoutSize size) {
        if (this.primaryCategoryGridlines != null) {
            this.primaryCategoryGridlines.layout(new LayoutSize(this.primaryCategoryAxis.getSizeInfo().getWidth(), this.primaryCategoryAxis.getHeight()));
        }
        if (this.primaryValueGridlines != null) {
            this.primaryValueGridlines.layout(new LayoutSize(this.primaryValueAxis.getWidth(), this.primaryValueAxis.getSizeInfo().getHeight()));
        }
        if (this.secondaryValueGridlines != null) {
            this.secondaryValueGridlines.layout(new LayoutSize(this.secondaryValueAxis.getWidth(), this.secondaryValueAxis.getSizeInfo().getHeight()));
        }
        if (this.secondaryCategoryGridlines != null) {
            this.secondaryCategoryGridlines.layout(new LayoutSize(this.secondaryCategoryAxis.getSizeInfo().getWidth(), this.secondaryCategoryAxis.getHeight()));
        }
        if (this.lineGroup != null) {
            final LayoutSize lineGroupSize = new LayoutSize(this.lineGroup.getWidth(), this.lineGroup.getHeight());
            if (this.primaryLineGridlines != null) {
                this.primaryLineGridlines.layout(lineGroupSize);
            }
            if (this.secondaryLineGridlines != null) {
                this.secondaryLineGridlines.layout(lineGroupSize);
            }
        }
    }
    
    @Override
    protected void onSizeUpdate(final LayoutSize size) {
    }
    
    /**
     * The result is this element's size minus the margins on each side and minus the data table
     * height. For example, width 500 with left margin 40 and right margin 10 leaves 450. If a line
     * group exists, its own size is returned instead and these subtractions are ignored.
     */
    final LayoutSize getAvailableSize() {
        final float width = this.getWidth() - this.getTotalExtent(1) - this.getTotalExtent(2);
        float height = this.getHeight() - this.getTotalExtent(3) - this.getTotalExtent(0);
        if (this.dataTable != null) {
            height -= this.dataTable.getHeight();
        }
        if (this.lineGroup != null) {
            return new LayoutSize(this.lineGroup.getWidth(), this.lineGroup.getHeight());
        }
        return new LayoutSize(width, height);
    }
    
    /**
     * Lays out an axis and its tick renderer with the same available size. It returns the width
     * left after the axis takes its width, which lets callers chain category axes, each consuming
     * from the remainder.
     */
    private float placeHorizontalAxis(final AxisBase axisBase, final AxisTickMarkRenderer axisTickMarkRenderer, final float availableWidth, final float availableHeight) {
        axisBase.layout(new LayoutSize(availableWidth, availableHeight));
        axisTickMarkRenderer.layout(new LayoutSize(availableWidth, availableHeight));
        return availableWidth - axisBase.getWidth();
    }
    
    /**
     * Same as above, but the axis consumes height: for example, 300 available minus an axis height
     * of 25 returns 275.
     */
    private float placeVerticalAxis(final AxisBase axisBase, final AxisTickMarkRenderer axisTickMarkRenderer, final float availableWidth, final float availableHeight) {
        axisBase.layout(new LayoutSize(availableWidth, availableHeight));
        axisTickMarkRenderer.layout(new LayoutSize(availableWidth, availableHeight));
        return availableHeight - axisBase.getHeight();
    }
    
    /**
     * The line group is laid out first because both line axes are sized from its resulting width
     * and height. Each line axis gets half of the group's height, while its tick renderer gets the
     * full group.
     */
    private void layoutPosition(final LayoutSize size) {
        if (this.lineGroup != null) {
            this.lineGroup.layout(size);
        }
        if (this.primaryLineAxis != null && this.lineGroup != null) {
            this.primaryLineAxis.layout(new LayoutSize(this.lineGroup.getWidth(), this.lineGroup.getHeight() / 2.0f));
            this.primaryLineAxisAdapter.layout(new LayoutSize(this.lineGroup.getWidth(), this.lineGroup.getHeight()));
        }
        if (this.secondaryLineAxis != null && this.lineGroup != null) {
            this.secondaryLineAxis.layout(new LayoutSize(this.lineGroup.getWidth(), this.lineGroup.getHeight() / 2.0f));
            this.secondaryLineAxisAdapter.layout(new LayoutSize(this.lineGroup.getWidth(), this.lineGroup.getHeight()));
        }
    }
    
    /**
     * Used on the manual path. Category tick renderers span the given width at their axis's
     * height, and value tick renderers span the given height at their axis's width. The line
     * branches use lineGroup without a null check, which depends on line axes only being created
     * together with the group.
     */
    private void layoutSize(final LayoutSize size) {
        if (this.primaryCategoryAxis != null) {
            this.primaryCategoryAdapter.layout(new LayoutSize(size.getWidth(), this.primaryCategoryAxis.getHeight()));
        }
        if (this.primaryValueAdapter != null) {
            this.primaryValueAdapter.layout(new LayoutSize(this.primaryValueAxis.getWidth(), size.getHeight()));
        }
        if (this.secondaryCategoryAxis != null) {
            this.secondaryCategoryAdapter.layout(new LayoutSize(size.getWidth(), this.secondaryCategoryAxis.getHeight()));
        }
        if (this.secondaryValueAdapter != null) {
            this.secondaryValueAdapter.layout(new LayoutSize(this.secondaryValueAxis.getWidth(), size.getHeight()));
        }
        if (this.primaryLineAxis != null) {
            this.primaryLineAxisAdapter.layout(new LayoutSize(this.lineGroup.getWidth(), this.lineGroup.getHeight()));
        }
        if (this.secondaryLineAxis != null) {
            this.secondaryLineAxisAdapter.layout(new LayoutSize(this.lineGroup.getWidth(), this.lineGroup.getHeight()));
        }
    }
    
    /**
     * Space left after the titles is consumed in two rounds: PriorityLayoutAxis instances first,
     * then the remaining axes. Category axes reduce the width and value axes reduce the height.
     * For example, width 500 minus title spacing 20 is 480, and a priority category axis 40 wide
     * leaves 440 for the next one.
     */
    private void arrangeAxesInBounds(final LayoutBounds bounds) {
        float width = bounds.getWidth() - this.getTitleSpacing(1) - this.getTitleSpacing(2);
        float height = bounds.getHeight() - this.getTitleSpacing(3) - this.getTitleSpacing(0);
        // isOfType is applied to possibly null fields here; the later round checks null explicitly
        // before calling.
        if (TypeHelper.isOfType(this.primaryCategoryAxis, PriorityLayoutAxis.class)) {
            width = this.placeHorizontalAxis(this.primaryCategoryAxis, this.primaryCategoryAdapter, width, height);
        }
        if (TypeHelper.isOfType(this.secondaryCategoryAxis, PriorityLayoutAxis.class)) {
            width = this.placeHorizontalAxis(this.secondaryCategoryAxis, this.secondaryCategoryAdapter, width, height);
        }
        if (TypeHelper.isOfType(this.primaryValueAxis, PriorityLayoutAxis.class)) {
            height = this.placeVerticalAxis(this.primaryValueAxis, this.primaryValueAdapter, width, height);
        }
        if (TypeHelper.isOfType(this.secondaryValueAxis, PriorityLayoutAxis.class)) {
            height = this.placeVerticalAxis(this.secondaryValueAxis, this.secondaryValueAdapter, width, height);
        }
        if (this.primaryCategoryAxis != null && !TypeHelper.isOfType(this.primaryCategoryAxis, PriorityLayoutAxis.class)) {
            width = this.placeHorizontalAxis(this.primaryCategoryAxis, this.primaryCategoryAdapter, width, height);
        }
        if (this.secondaryCategoryAxis != null && !TypeHelper.isOfType(this.secondaryCategoryAxis, PriorityLayoutAxis.class)) {
            width = this.placeHorizontalAxis(this.secondaryCategoryAxis, this.secondaryCategoryAdapter, width, height);
        }
        // Value axes outside the priority round are offered half of the remaining height. The
        // secondary one's returned height is not kept, and line axes are handled afterwards
        // through layoutPosition using the full bounds.
        if (this.primaryValueAxis != null && !TypeHelper.isOfType(this.primaryValueAxis, PriorityLayoutAxis.class)) {
            height = this.placeVerticalAxis(this.primaryValueAxis, this.primaryValueAdapter, width, height / 2.0f);
        }
        if (this.secondaryValueAxis != null && !TypeHelper.isOfType(this.secondaryValueAxis, PriorityLayoutAxis.class)) {
            this.placeVerticalAxis(this.secondaryValueAxis, this.secondaryValueAdapter, width, height / 2.0f);
        }
        this.layoutPosition(bounds);
    }
    
    /**
     * Returns the larger of the primary and secondary axis bound for the side: category lowerBound
     * for bottom, value lowerBound for left, value upperBound for right and category upperBound
     * for top. A missing axis contributes 0 to the comparison, and an unknown side code returns
     * the max of two zeros.
     */
    final float getAxisOffset(final int side) {
        float primary = 0.0f;
        float secondary = 0.0f;
        switch (side) {
            case 0: {
                // The bottom side ignores category bounds whenever a data table exists, so the
                // table's own height governs that edge.
                if (this.primaryCategoryAxis != null && this.dataTable == null) {
                    primary = this.primaryCategoryAxis.lowerBound;
                }
                if (this.secondaryCategoryAxis != null && this.dataTable == null) {
                    secondary = this.secondaryCategoryAxis.lowerBound;
                    break;
                }
                break;
            }
            case 1: {
                if (this.primaryValueAxis != null) {
                    primary = this.primaryValueAxis.lowerBound;
                }
                if (this.secondaryValueAxis != null) {
                    secondary = this.secondaryValueAxis.lowerBound;
                    break;
                }
                break;
            }
            case 2: {
                if (this.primaryValueAxis != null) {
                    primary = this.primaryValueAxis.upperBound;
                }
                if (this.secondaryValueAxis != null) {
                    secondary = this.secondaryValueAxis.upperBound;
                    break;
                }
                break;
            }
            case 3: {
                if (this.primaryCategoryAxis != null) {
                    primary = this.primaryCategoryAxis.upperBound;
                }
                if (this.secondaryCategoryAxis != null) {
                    secondary = this.secondaryCategoryAxis.upperBound;
                    break;
                }
                break;
            }
        }
        return MathUtil.max(primary, secondary);
    }
    
    // Space taken by the axis titles on the given side, with an extra gap when two titles share it.
    final float getTitleSpacing(final int side) {
        // Category titles count their width and value titles their height. For example, two
        // category titles of widths 30 and 20 on side 1 give 30+2 plus 20+2, then 8−2 more, for a
        // total of 60.
        float extent = 0.0f;
        if (this.primaryCategoryTitle != null && this.primaryCategoryTitle.getTitleSide() == side) {
            extent += this.primaryCategoryTitle.getWidth() + this.titlePadding;
        }
        if (this.secondaryCategoryTitle != null && this.secondaryCategoryTitle.getTitleSide() == side) {
            extent += this.secondaryCategoryTitle.getWidth() + this.titlePadding;
        }
        if (this.secondaryCategoryTitle != null && this.primaryCategoryTitle != null && this.primaryCategoryTitle.getTitleSide() == side && this.secondaryCategoryTitle.getTitleSide() == this.primaryCategoryTitle.getTitleSide()) {
            extent += this.stackedTitleGap - this.titlePadding;
        }
        if (this.primaryValueTitle != null && this.primaryValueTitle.getTitleSide() == side) {
            extent += this.primaryValueTitle.getHeight() + this.titlePadding;
        }
        if (this.secondaryValueTitle != null && this.secondaryValueTitle.getTitleSide() == side) {
            extent += this.secondaryValueTitle.getHeight() + this.titlePadding;
        }
        if (this.primaryValueTitle != null && this.secondaryValueTitle != null && this.primaryValueTitle.getTitleSide() == side && this.primaryValueTitle.getTitleSide() == this.secondaryValueTitle.getTitleSide()) {
            extent += this.stackedTitleGap - this.titlePadding;
        }
        return extent;
    }
    
    /**
     * Sums the sizes of the separate label renderers on the side: category renderers by width and
     * value renderers by height. It is 0 for a side that has none.
     */
    private float getLabelExtent(final int side) {
        float extent = 0.0f;
        if (this.primaryCategoryLabels != null && this.primaryCategoryLabels.getLabelSide() == side) {
            extent += this.primaryCategoryLabels.getWidth();
        }
        if (this.secondaryCategoryLabels != null && this.secondaryCategoryLabels.getLabelSide() == side) {
            extent += this.secondaryCategoryLabels.getWidth();
        }
        if (this.primaryValueLabels != null && this.primaryValueLabels.getLabelSide() == side) {
            extent += this.primaryValueLabels.getHeight();
        }
        if (this.secondaryValueLabels != null && this.secondaryValueLabels.getLabelSide() == side) {
            extent += this.secondaryValueLabels.getHeight();
        }
        return extent;
    }
    
    /**
     * Sums the label metrics of axes positioned on the side: label width for category axes and
     * label height for value axes. Both primary and secondary axes add when they share a side.
     */
    final float getTitleExtent(final int side) {
        float extent = 0.0f;
        if (this.primaryCategoryAxis != null && this.primaryCategoryAxis.getPosition() == side) {
            extent += this.primaryCategoryAxis.getLabelMetrics().getLabelWidth();
        }
        if (this.secondaryCategoryAxis != null && this.secondaryCategoryAxis.getPosition() == side) {
            extent += this.secondaryCategoryAxis.getLabelMetrics().getLabelWidth();
        }
        if (this.primaryValueAxis != null && this.primaryValueAxis.getPosition() == side) {
            extent += this.primaryValueAxis.getLabelMetrics().getLabelHeight();
        }
        if (this.secondaryValueAxis != null && this.secondaryValueAxis.getPosition() == side) {
            extent += this.secondaryValueAxis.getLabelMetrics().getLabelHeight();
        }
        return extent;
    }
    
    /**
     * The full margin for a side is the larger of the axis bound and the stacked title,
     * label-metric and label-renderer sizes. For example, an axis offset of 12 against 24 + 30 + 0
     * gives 54. On side 1 with a data table of size 60, the result becomes 60.
     */
    final float getTotalExtent(final int side) {
        float max = MathUtil.max(this.getAxisOffset(side), this.getTitleSpacing(side) + this.getTitleExtent(side) + this.getLabelExtent(side));
        if (side == 1 && this.dataTable != null) {
            max = MathUtil.max(max, this.dataTable.getSizeValue());
        }
        return max;
    }
    
    /**
     * Same as getTotalExtent but without title spacing or separate label renderers.
     * positionAllAxes uses it when the plot location is not autocalculated.
     */
    final float getPlotExtent(final int side) {
        float max = MathUtil.max(this.getAxisOffset(side), this.getTitleExtent(side));
        if (side == 1 && this.dataTable != null) {
            max = MathUtil.max(max, this.dataTable.getSizeValue());
        }
        return max;
    }
    
    /**
     * The usable plot size is the bounds minus margins: full margins when autocalculated,
     * plot-only margins otherwise, and minus the data table height. Non-priority axes are placed
     * before priority ones here, the reverse of arrangeAxesInBounds. Category axes receive the
     * full given width with the reduced height, and value axes receive the reduced width.
     */
    private void positionAllAxes(final LayoutSize size) {
        float width;
        float height;
        if (TypeHelper.castTo(this.chart.getChartContext().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()) {
            width = size.getWidth() - this.getTotalExtent(1) - this.getTotalExtent(2);
            height = size.getHeight() - this.getTotalExtent(0) - this.getTotalExtent(3);
        }
        else {
            width = size.getWidth() - this.getPlotExtent(1) - this.getPlotExtent(2);
            height = size.getHeight() - this.getPlotExtent(0) - this.getPlotExtent(3);
        }
        if (this.dataTable != null) {
            height -= this.dataTable.getHeight();
        }
        if (this.primaryCategoryAxis != null && !TypeHelper.isOfType(this.primaryCategoryAxis, PriorityLayoutAxis.class)) {
            this.placeHorizontalAxis(this.primaryCategoryAxis, this.primaryCategoryAdapter, size.getWidth(), height);
        }
        if (this.secondaryCategoryAxis != null && !TypeHelper.isOfType(this.secondaryCategoryAxis, PriorityLayoutAxis.class)) {
            this.placeHorizontalAxis(this.secondaryCategoryAxis, this.secondaryCategoryAdapter, size.getWidth(), height);
        }
        if (this.primaryValueAxis != null && !TypeHelper.isOfType(this.primaryValueAxis, PriorityLayoutAxis.class)) {
            // Non-priority value axes get half the given height; priority ones further down get
            // the whole height.
            this.placeVerticalAxis(this.primaryValueAxis, this.primaryValueAdapter, width, size.getHeight() / 2.0f);
        }
        if (this.secondaryValueAxis != null && !TypeHelper.isOfType(this.secondaryValueAxis, PriorityLayoutAxis.class)) {
            this.placeVerticalAxis(this.secondaryValueAxis, this.secondaryValueAdapter, width, size.getHeight() / 2.0f);
        }
        if (TypeHelper.isOfType(this.primaryCategoryAxis, PriorityLayoutAxis.class)) {
            this.placeHorizontalAxis(this.primaryCategoryAxis, this.primaryCategoryAdapter, size.getWidth(), height);
        }
        if (TypeHelper.isOfType(this.secondaryCategoryAxis, PriorityLayoutAxis.class)) {
            this.placeHorizontalAxis(this.secondaryCategoryAxis, this.secondaryCategoryAdapter, size.getWidth(), height);
        }
        if (TypeHelper.isOfType(this.primaryValueAxis, PriorityLayoutAxis.class)) {
            this.placeVerticalAxis(this.primaryValueAxis, this.primaryValueAdapter, width, size.getHeight());
        }
        if (TypeHelper.isOfType(this.secondaryValueAxis, PriorityLayoutAxis.class)) {
            this.placeVerticalAxis(this.secondaryValueAxis, this.secondaryValueAdapter, width, size.getHeight());
        }
        // The data table is laid out again only when it reports itself effectively visible.
        if (this.dataTable != null && this.dataTable.isEffectivelyVisible()) {
            this.dataTable.layout(size);
        }
    }
    
    /**
     * The line group is centered in the given size when the location is autocalculated, and pinned
     * at 0,0 otherwise. Its axes and tick renderers are then placed from it, after which the four
     * main axes are positioned by their own methods.
     */
    private void centerLineGroupAndAxes(final LayoutSize size) {
        if (this.lineGroup != null) {
            if (TypeHelper.castTo(this.chart.getChartContext().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()) {
                this.lineGroup.setOffsetX(size.getWidth() / 2.0f - this.lineGroup.getWidth() / 2.0f);
                this.lineGroup.setOffsetY(size.getHeight() / 2.0f - this.lineGroup.getHeight() / 2.0f);
            }
            else {
                this.lineGroup.setOffsetX(0.0f);
                this.lineGroup.setOffsetY(0.0f);
            }
        }
        if (this.primaryLineAxis != null && this.lineGroup != null) {
            // Each line axis is placed so its bottom-right corner sits on the group's center. For
            // example, a group at 10,10 sized 200×200 and an axis sized 100×50 give offsets 10 and
            // 60. The tick renderer is centered on the same point.
            this.primaryLineAxis.setOffsetX(this.lineGroup.getOffsetX() + this.lineGroup.getWidth() / 2.0f - this.primaryLineAxis.getWidth());
            this.primaryLineAxis.setOffsetY(this.lineGroup.getOffsetY() + this.lineGroup.getHeight() / 2.0f - this.primaryLineAxis.getHeight());
            this.primaryLineAxisAdapter.setOffsetX(this.lineGroup.getOffsetX() + this.lineGroup.getWidth() / 2.0f - this.primaryLineAxisAdapter.getWidth() / 2.0f);
            this.primaryLineAxisAdapter.setOffsetY(this.lineGroup.getOffsetY() + this.lineGroup.getHeight() / 2.0f - this.primaryLineAxisAdapter.getHeight() / 2.0f);
        }
        if (this.secondaryLineAxis != null && this.lineGroup != null) {
            this.secondaryLineAxis.setOffsetX(this.lineGroup.getOffsetX() + this.lineGroup.getWidth() / 2.0f - this.secondaryLineAxis.getWidth());
            this.secondaryLineAxis.setOffsetY(this.lineGroup.getOffsetY() + this.lineGroup.getHeight() / 2.0f - this.secondaryLineAxis.getHeight());
            this.secondaryLineAxisAdapter.setOffsetX(this.lineGroup.getOffsetX() + this.lineGroup.getWidth() / 2.0f - this.secondaryLineAxisAdapter.getWidth() / 2.0f);
            this.secondaryLineAxisAdapter.setOffsetY(this.lineGroup.getOffsetY() + this.lineGroup.getHeight() / 2.0f - this.secondaryLineAxisAdapter.getHeight() / 2.0f);
        }
        if (this.primaryCategoryAxis != null) {
            this.positionPrimaryCategoryAxis(size);
        }
        if (this.primaryValueAxis != null) {
            this.positionPrimaryValueAxis(size);
        }
        if (this.secondaryValueAxis != null) {
            this.positionSecondaryValueAxis(size);
        }
        if (this.secondaryCategoryAxis != null) {
            this.positionSecondaryCategoryAxis(size);
        }
    }
    
    /**
     * Vertical placement depends on the axis position (0 bottom, 3 top), on whether its size-info
     * offset marks the plot edge, and on whether the tick label position is 2. The horizontal
     * offset is the larger of the left margin and the left axis bound.
     */
    private void positionSecondaryValueAxis(final LayoutSize size) {
        switch (this.secondaryValueAxis.getPosition()) {
            case 0: {
                // An offset equal to the size-info height means the axis sits at the bottom edge.
                // The axis is then set just above the bottom titles, and the tick renderer shares
                // its y offset.
                if (this.secondaryValueAxis.getSizeInfo().getOffset() == this.secondaryValueAxis.getSizeInfo().getHeight()) {
                    this.secondaryValueAxis.setOffsetY(this.getHeight() - this.getTitleSpacing(0) - this.secondaryValueAxis.getHeight());
                    this.secondaryValueAdapter.setOffsetY(this.secondaryValueAxis.getOffsetY());
                    break;
                }
                // With tick label position 2, the axis starts at the crossing point, which is the
                // top margin plus the size-info offset. Otherwise it sits at the bottom, above the
                // titles.
                if (this.secondaryValueAxis.getAxisContext().getAxisOptions().getTickLabelPosition() == 2) {
                    this.secondaryValueAxis.setOffsetY(this.getTotalExtent(3) + this.secondaryValueAxis.getSizeInfo().getOffset());
                }
                else {
                    this.secondaryValueAxis.setOffsetY(this.getHeight() - this.getTitleSpacing(0) - this.secondaryValueAxis.getHeight());
                    // Only a data table that exists but is not effectively visible raises the axis
                    // by the table's height.
                    if (this.dataTable != null && !this.dataTable.isEffectivelyVisible()) {
                        this.secondaryValueAxis.setOffsetY(this.secondaryValueAxis.getOffsetY() - this.dataTable.getHeight());
                    }
                }
                this.secondaryValueAdapter.setOffsetY(this.getTotalExtent(3) + this.secondaryValueAxis.getSizeInfo().getOffset());
                break;
            }
            case 3: {
                // An offset of 0 means the axis crosses at the top edge. The axis sits below the
                // top titles, and the tick renderer starts at the axis's lower edge.
                if (this.secondaryValueAxis.getSizeInfo().getOffset() == 0.0f) {
                    this.secondaryValueAxis.setOffsetY(this.getTitleSpacing(3));
                    this.secondaryValueAdapter.setOffsetY(this.secondaryValueAxis.getOffsetY() + this.secondaryValueAxis.getHeight());
                    break;
                }
                // With tick label position 2, the axis ends at the crossing point, so its own
                // height is subtracted. Otherwise it sits directly under the top titles.
                if (this.secondaryValueAxis.getAxisContext().getAxisOptions().getTickLabelPosition() == 2) {
                    this.secondaryValueAxis.setOffsetY(this.getTotalExtent(3) + this.secondaryValueAxis.getSizeInfo().getOffset() - this.secondaryValueAxis.getHeight());
                }
                else {
                    this.secondaryValueAxis.setOffsetY(this.getTitleSpacing(3));
                }
                this.secondaryValueAdapter.setOffsetY(this.getTotalExtent(3) + this.secondaryValueAxis.getSizeInfo().getOffset());
                break;
            }
        }
        // The larger of the left margin and the left axis bound is used for both the axis and its
        // tick renderer.
        if (this.getTotalExtent(1) > this.getAxisOffset(1)) {
            this.secondaryValueAxis.setOffsetX(this.getTotalExtent(1));
            this.secondaryValueAdapter.setOffsetX(this.getTotalExtent(1));
        }
        else {
            this.secondaryValueAxis.setOffsetX(this.getAxisOffset(1));
            this.secondaryValueAdapter.setOffsetX(this.getAxisOffset(1));
        }
    }
    
    /**
     * When the first series attached to this axis has type code 80...
     */
    private void positionSecondaryCategoryAxis(final LayoutSize size) {
        if (this.secondaryCategoryAxis.series.size() > 0 && this.secondaryCategoryAxis.series.get_Item(0).getSeries().getType() == 77) {
            this.secondaryCategoryAxis.setOffsetX(this.getWidth() - this.getTitleSpacing(2) - this.getLabelExtent(2) - this.secondaryCategoryAxis.getWidth());
            this.secondaryCategoryAdapter.setOffsetX(this.secondaryCategoryAxis.getOffsetX());
            return;
        }
        switch (this.secondaryCategoryAxis.getPosition()) {
            case 1: {
                // A size-info offset of 0 means the crossing is at the left edge. The axis follows
                // the left titles and label renderers, and the tick renderer starts at the axis's
                // right edge.
                if (this.secondaryCategoryAxis.getSizeInfo().getOffset() == 0.0f) {
                    this.secondaryCategoryAxis.setOffsetX(this.getTitleSpacing(1) + this.getLabelExtent(1));
                    this.secondaryCategoryAdapter.setOffsetX(this.secondaryCategoryAxis.getOffsetX() + this.secondaryCategoryAxis.getWidth());
                    break;
                }
                // With tick label position 2, the axis ends where it crosses the plot, at the left
                // margin plus the offset. Otherwise it starts right after the left titles. The
                // tick renderer always goes to the crossing.
                if (this.secondaryCategoryAxis.getAxisContext().getAxisOptions().getTickLabelPosition() == 2) {
                    this.secondaryCategoryAxis.setOffsetX(this.getTotalExtent(1) + this.secondaryCategoryAxis.getSizeInfo().getOffset() - this.secondaryCategoryAxis.getWidth());
                }
                else {
                    this.secondaryCategoryAxis.setOffsetX(this.getTitleSpacing(1));
                }
                this.secondaryCategoryAdapter.setOffsetX(this.getTotalExtent(1) + this.secondaryCategoryAxis.getSizeInfo().getOffset());
                break;
            }
            case 2: {
                // An offset equal to the size-info width means a crossing at the right edge. The
                // axis then sits inside the right titles and labels, and its tick renderer shares
                // its x offset.
                if (this.secondaryCategoryAxis.getSizeInfo().getOffset() == this.secondaryCategoryAxis.getSizeInfo().getWidth()) {
                    this.secondaryCategoryAxis.setOffsetX(this.getWidth() - this.getTitleSpacing(2) - this.getLabelExtent(2) - this.secondaryCategoryAxis.getWidth());
                    this.secondaryCategoryAdapter.setOffsetX(this.secondaryCategoryAxis.getOffsetX());
                    break;
                }
                // With tick label position 2, the axis starts at the crossing point; otherwise it
                // sits flush against the right titles.
                if (this.secondaryCategoryAxis.getAxisContext().getAxisOptions().getTickLabelPosition() == 2) {
                    this.secondaryCategoryAxis.setOffsetX(this.getTotalExtent(1) + this.secondaryCategoryAxis.getSizeInfo().getOffset());
                }
                else {
                    this.secondaryCategoryAxis.setOffsetX(this.getWidth() - this.getTitleSpacing(2) - this.secondaryCategoryAxis.getWidth());
                }
                this.secondaryCategoryAdapter.setOffsetX(this.getTotalExtent(1) + this.secondaryCategoryAxis.getSizeInfo().getOffset());
                break;
            }
        }
        // The vertical offset is the larger of the top margin and the top axis bound.
        if (this.getTotalExtent(3) > this.getAxisOffset(3)) {
            this.secondaryCategoryAxis.setOffsetY(this.getTotalExtent(3));
            this.secondaryCategoryAdapter.setOffsetY(this.getTotalExtent(3));
        }
        else {
            this.secondaryCategoryAxis.setOffsetY(this.getAxisOffset(3));
            this.secondaryCategoryAdapter.setOffsetY(this.getAxisOffset(3));
        }
    }
    
    /**
     * Unlike the secondary value axis, there is no special edge case: the axis is placed either at
     * the crossing point (tick label position 2) or against the margin. Its tick renderer is
     * always at the crossing, the top margin plus the size-info offset.
     */
    private void positionPrimaryValueAxis(final LayoutSize size) {
        switch (this.primaryValueAxis.getPosition()) {
            case 0: {
                if (this.primaryValueAxis.getAxisContext().getAxisOptions().getTickLabelPosition() == 2) {
                    this.primaryValueAxis.setOffsetY(this.getTotalExtent(3) + this.primaryValueAxis.getSizeInfo().getOffset());
                }
                else {
                    // The bottom placement starts the axis where the bottom margin begins. For
                    // example, height 400 with a bottom margin of 30 gives y 370.
                    this.primaryValueAxis.setOffsetY(this.getHeight() - this.getTotalExtent(0));
                }
                this.primaryValueAdapter.setOffsetY(this.getTotalExtent(3) + this.primaryValueAxis.getSizeInfo().getOffset());
                break;
            }
            case 3: {
                if (this.primaryValueAxis.getAxisContext().getAxisOptions().getTickLabelPosition() == 2) {
                    this.primaryValueAxis.setOffsetY(this.getTotalExtent(3) + this.primaryValueAxis.getSizeInfo().getOffset() - this.primaryValueAxis.getHeight());
                }
                else {
                    // The top placement ends the axis at the top margin, so it occupies the space
                    // just above the plot.
                    this.primaryValueAxis.setOffsetY(this.getTotalExtent(3) - this.primaryValueAxis.getHeight());
                }
                this.primaryValueAdapter.setOffsetY(this.getTotalExtent(3) + this.primaryValueAxis.getSizeInfo().getOffset());
                break;
            }
        }
        if (this.getTotalExtent(1) > this.getAxisOffset(1)) {
            this.primaryValueAxis.setOffsetX(this.getTotalExtent(1));
            this.primaryValueAdapter.setOffsetX(this.getTotalExtent(1));
        }
        else {
            this.primaryValueAxis.setOffsetX(this.getAxisOffset(1));
            this.primaryValueAdapter.setOffsetX(this.getAxisOffset(1));
        }
    }
    
    /**
     * A missing size info is treated as offset 0 and width 0, so the axis still gets a position
     * from the margins alone.
     */
    private void positionPrimaryCategoryAxis(final LayoutSize size) {
        final float axisOffset = (this.primaryCategoryAxis.getSizeInfo() == null) ? 0.0f : this.primaryCategoryAxis.getSizeInfo().getOffset();
        final float axisWidth = (this.primaryCategoryAxis.getSizeInfo() == null) ? 0.0f : this.primaryCategoryAxis.getSizeInfo().getWidth();
        switch (this.primaryCategoryAxis.getPosition()) {
            case 1: {
                // On the left (1), the axis ends at the crossing (tick label position 2) or at the
                // left margin. Its tick renderer is always at the left margin plus the offset.
                if (this.primaryCategoryAxis.getAxisContext().getAxisOptions().getTickLabelPosition() == 2) {
                    this.primaryCategoryAxis.setOffsetX(this.getTotalExtent(1) + axisOffset - this.primaryCategoryAxis.getWidth());
                }
                else {
                    this.primaryCategoryAxis.setOffsetX(this.getTotalExtent(1) - this.primaryCategoryAxis.getWidth());
                }
                this.primaryCategoryAdapter.setOffsetX(this.getTotalExtent(1) + axisOffset);
                break;
            }
            case 2: {
                // On the right (2), the axis starts at the crossing, or at the left margin plus
                // the size-info width, which is the plot's far edge. For example, a margin of 40
                // and a width of 300 give 340.
                if (this.primaryCategoryAxis.getAxisContext().getAxisOptions().getTickLabelPosition() == 2) {
                    this.primaryCategoryAxis.setOffsetX(this.getTotalExtent(1) + axisOffset);
                }
                else {
                    this.primaryCategoryAxis.setOffsetX(this.getTotalExtent(1) + axisWidth);
                }
                this.primaryCategoryAdapter.setOffsetX(this.getTotalExtent(1) + axisOffset);
                break;
            }
        }
        // The same rule as the other axes applies: take the larger of the top margin and the top
        // axis bound.
        if (this.getTotalExtent(3) > this.getAxisOffset(3)) {
            this.primaryCategoryAxis.setOffsetY(this.getTotalExtent(3));
            this.primaryCategoryAdapter.setOffsetY(this.getTotalExtent(3));
        }
        else {
            this.primaryCategoryAxis.setOffsetY(this.getAxisOffset(3));
            this.primaryCategoryAdapter.setOffsetY(this.getAxisOffset(3));
        }
    }
    
    /**
     * The given size is cast to LayoutBounds. It is reduced by computeInnerBounds in the
     * autocalculated and target-type-1 cases, and used as is on a fixed manual layout. Axes are
     * positioned first because titles, labels, the data table and gridlines all derive their
     * offsets from axis offsets and sizes.
     */
    @Override
    protected void onPositionUpdate(final LayoutSize size) {
        LayoutBounds innerBounds = (LayoutBounds)size;
        if (TypeHelper.castTo(this.chart.getChartContext().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated() || this.chart.getChartContext().getChart().getPlotArea().getLayoutTargetType() == 1) {
            innerBounds = this.computeInnerBounds((LayoutBounds)size);
        }
        this.centerLineGroupAndAxes(size);
        this.positionTitles(innerBounds);
        this.positionLabels(innerBounds);
        this.positionDataTable(innerBounds);
        this.centerGridlines(size);
        // Every child is invalidated after the new offsets are set, so each one recomputes its own
        // position.
        for (final ChartElement3 child : this.getChildren()) {
            child.invalidatePosition();
        }
    }
    
    /**
     * The table goes directly under the primary value axis when the first series classifies as 4,
     * and under the primary category axis otherwise. It then lines up horizontally with the left
     * margin. The chosen axis is used without a null check.
     */
    private void positionDataTable(final LayoutBounds layout) {
        if (this.dataTable == null) {
            return;
        }
        final boolean alignToValueAxis = ChartTypeCharacterizer.classify(((ChartModel)this.chart.getChartContext().getAllSeries().get_Item(0)).getSeries().getType()) == 4;
        if (alignToValueAxis) {
            this.dataTable.setOffsetY(this.primaryValueAxis.getOffsetY() + this.primaryValueAxis.getHeight());
        }
        else {
            this.dataTable.setOffsetY(this.primaryCategoryAxis.getOffsetY() + this.primaryCategoryAxis.getHeight());
        }
        final float totalExtent = this.getTotalExtent(1);
        // Outside the value-axis case, a left margin wider than the table shifts the table right
        // so that its extent ends at the margin. For example, margin 70 and table size 50 give
        // offset 20.
        if (totalExtent > this.dataTable.getSizeValue() && !alignToValueAxis) {
            this.dataTable.setOffsetX(totalExtent - this.dataTable.getSizeValue());
        }
        // A visible table moves up by the label height of a secondary value axis at the bottom.
        if (this.dataTable.isEffectivelyVisible() && this.secondaryValueAxis != null && this.secondaryValueAxis.getPosition() == 0) {
            this.dataTable.setOffsetY(this.dataTable.getOffsetY() - this.secondaryValueAxis.getLabelMetrics().getLabelHeight());
        }
    }
    
    /**
     * All four axis gridlines share one origin: the larger of margin and axis bound on the left
     * and on the top. Line gridlines are centered on the line group instead, and that branch
     * relies on the group existing whenever a line axis does.
     */
    private void centerGridlines(final LayoutSize size) {
        final float offsetX = MathUtil.max(this.getAxisOffset(1), this.getTotalExtent(1));
        final float offsetY = MathUtil.max(this.getAxisOffset(3), this.getTotalExtent(3));
        if (this.primaryCategoryGridlines != null) {
            this.primaryCategoryGridlines.setOffsetX(offsetX);
            this.primaryCategoryGridlines.setOffsetY(offsetY);
        }
        if (this.primaryValueGridlines != null) {
            this.primaryValueGridlines.setOffsetX(offsetX);
            this.primaryValueGridlines.setOffsetY(offsetY);
        }
        if (this.secondaryValueGridlines != null) {
            this.secondaryValueGridlines.setOffsetX(offsetX);
            this.secondaryValueGridlines.setOffsetY(offsetY);
        }
        if (this.secondaryCategoryGridlines != null) {
            this.secondaryCategoryGridlines.setOffsetX(offsetX);
            this.secondaryCategoryGridlines.setOffsetY(offsetY);
        }
        if (this.primaryLineGridlines != null) {
            this.primaryLineGridlines.setOffsetX(this.lineGroup.getOffsetX() + this.lineGroup.getWidth() / 2.0f - this.primaryLineGridlines.getWidth() / 2.0f);
            this.primaryLineGridlines.setOffsetY(this.lineGroup.getOffsetY() + this.lineGroup.getHeight() / 2.0f - this.primaryLineGridlines.getHeight() / 2.0f);
        }
        if (this.secondaryLineGridlines != null) {
            this.secondaryLineGridlines.setOffsetX(this.lineGroup.getOffsetX() + this.lineGroup.getWidth() / 2.0f - this.secondaryLineGridlines.getWidth() / 2.0f);
            this.secondaryLineGridlines.setOffsetY(this.lineGroup.getOffsetY() + this.lineGroup.getHeight() / 2.0f - this.secondaryLineGridlines.getHeight() / 2.0f);
        }
    }
    
    /**
     * Every title is laid out with the full incoming size before onLayout reads any title width or
     * height.
     */
    private void setTitleSizes(final LayoutSize size) {
        final float width = size.getWidth();
        final float height = size.getHeight();
        if (this.primaryValueTitle != null) {
            this.primaryValueTitle.layout(new LayoutSize(width, height));
        }
        if (this.primaryCategoryTitle != null) {
            this.primaryCategoryTitle.layout(new LayoutSize(width, height));
        }
        if (this.secondaryCategoryTitle != null) {
            this.secondaryCategoryTitle.layout(new LayoutSize(width, height));
        }
        if (this.secondaryValueTitle != null) {
            this.secondaryValueTitle.layout(new LayoutSize(width, height));
        }
    }
    
    /**
     * Label renderers receive the same size, unchanged, ahead of the margin computations.
     */
    private void setLabelSizes(final LayoutSize size) {
        if (this.primaryValueLabels != null) {
            this.primaryValueLabels.layout(size);
        }
        if (this.primaryCategoryLabels != null) {
            this.primaryCategoryLabels.layout(size);
        }
        if (this.secondaryCategoryLabels != null) {
            this.secondaryCategoryLabels.layout(size);
        }
        if (this.secondaryValueLabels != null) {
            this.secondaryValueLabels.layout(size);
        }
    }
    
    /**
     * Each title gets a default offset from its axis, centered along the axis and pushed to the
     * outer edge of its side. placeLayoutable can then override it with an explicitly computed
     * location. The value titles use their axis's side 3 to choose top over bottom.
     */
    private void positionTitles(final LayoutBounds layout) {
        if (this.primaryValueTitle != null) {
            if (this.primaryValueAxis.getAxisSide() == 3) {
                // The top placement subtracts the axis height from the top title spacing. The
                // bottom placement starts at the beginning of the bottom title spacing.
                this.primaryValueTitle.setOffsetY(this.getTitleSpacing(3) - this.primaryValueAxis.getHeight());
            }
            else {
                this.primaryValueTitle.setOffsetY(this.getHeight() - this.getTitleSpacing(0));
            }
            this.primaryValueTitle.setOffsetX(this.primaryValueAxis.getOffsetX() + this.primaryValueAxis.getWidth() / 2.0f - this.primaryValueTitle.getWidth() / 2.0f);
            this.placeLayoutable(this.primaryValueAxis.getAxisContext().getAxisOptions().getTitle(), this.primaryValueTitle, layout);
        }
        if (this.secondaryValueTitle != null) {
            if (this.secondaryValueAxis.getAxisSide() == 3) {
                this.secondaryValueTitle.setOffsetY(0.0f);
            }
            else {
                this.secondaryValueTitle.setOffsetY(this.getHeight() - this.secondaryValueTitle.getHeight());
            }
            this.secondaryValueTitle.setOffsetX(this.secondaryValueAxis.getOffsetX() + this.secondaryValueAxis.getWidth() / 2.0f - this.secondaryValueTitle.getWidth() / 2.0f);
            this.placeLayoutable(this.secondaryValueAxis.getAxisContext().getAxisOptions().getTitle(), this.secondaryValueTitle, layout);
        }
        if (this.primaryCategoryTitle != null) {
            if (this.primaryCategoryAxis.getAxisSide() == 1) {
                // The left title ends where the left title spacing ends. For example, spacing 32
                // and title width 30 give x 2.
                this.primaryCategoryTitle.setOffsetX(this.getTitleSpacing(1) - this.primaryCategoryTitle.getWidth());
            }
            else {
                this.primaryCategoryTitle.setOffsetX(this.getWidth() - this.primaryCategoryTitle.getWidth());
            }
            this.primaryCategoryTitle.setOffsetY(this.primaryCategoryAxis.getOffsetY() + this.primaryCategoryAxis.getHeight() / 2.0f - this.primaryCategoryTitle.getHeight() / 2.0f);
            this.placeLayoutable(this.primaryCategoryAxis.getAxisContext().getAxisOptions().getTitle(), this.primaryCategoryTitle, layout);
        }
        if (this.secondaryCategoryTitle != null) {
            if (this.secondaryCategoryAxis.getAxisSide() == 1) {
                this.secondaryCategoryTitle.setOffsetX(0.0f);
            }
            else {
                this.secondaryCategoryTitle.setOffsetX(this.getWidth() - this.secondaryCategoryTitle.getWidth());
            }
            this.secondaryCategoryTitle.setOffsetY(this.secondaryCategoryAxis.getOffsetY() + this.secondaryCategoryAxis.getHeight() / 2.0f - this.secondaryCategoryTitle.getHeight() / 2.0f);
            this.placeLayoutable(this.secondaryCategoryAxis.getAxisContext().getAxisOptions().getTitle(), this.secondaryCategoryTitle, layout);
        }
    }
    
    /**
     * Location starts as NaN so that a missing explicit position can be detected. If
     * calculateElementBounds leaves either coordinate NaN, the element keeps the default offset
     * already set by the caller.
     */
    private void placeLayoutable(final ILayoutable layoutable, final ChartElement3 element, final LayoutBounds bounds) {
        final PointF2 location = new PointF2(Float.NaN, Float.NaN);
        final SizeF2 extent = new SizeF2();
        final PointF2[] locationRef = { location };
        final SizeF2[] extentRef = { extent };
        this.chart.calculateElementBounds(layoutable, locationRef, extentRef);
        locationRef[0].copyTo(location);
        extentRef[0].copyTo(extent);
        if (SingleUtils.isNaN(location.getX()) || SingleUtils.isNaN(location.getY())) {
            return;
        }
        // When autocalculated, the explicit location is made relative to the bounds origin. For
        // example, location 120,80 with bounds at 20,30 gives offsets 100,50.
        if (TypeHelper.castTo(this.chart.getChartContext().getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated()) {
            element.setOffsetX(location.getX() - bounds.getX());
            element.setOffsetY(location.getY() - bounds.getY());
        }
        else {
            // For a fixed location, the reference origin is the content bounds moved back by the
            // left and top margins. This matches the way this element's own size includes those
            // margins.
            final LayoutBounds contentBounds = this.chart.computeContentBounds(bounds);
            final float offsetX = contentBounds.getX() - this.getTotalExtent(1);
            final float offsetY = contentBounds.getY() - this.getTotalExtent(3);
            element.setOffsetX(location.getX() - offsetX);
            element.setOffsetY(location.getY() - offsetY);
        }
    }
    
    /**
     * Category labels start at the top of their axis and sit outside it: left of a side-1 axis,
     * otherwise right of it. Value labels align their right edge with the axis's right edge and
     * sit above a top axis, otherwise below. Each may then be overridden by an explicit position.
     */
    private void positionLabels(final LayoutBounds layout) {
        if (this.primaryCategoryLabels != null) {
            this.primaryCategoryLabels.setOffsetY(this.primaryCategoryAxis.getOffsetY());
            if (this.primaryCategoryAxis.getPosition() == 1) {
                this.primaryCategoryLabels.setOffsetX(this.primaryCategoryAxis.getOffsetX() - this.primaryCategoryLabels.getWidth());
            }
            else {
                this.primaryCategoryLabels.setOffsetX(this.primaryCategoryAxis.getOffsetX() + this.primaryCategoryAxis.getWidth());
            }
            this.placeLayoutable(this.primaryCategoryAxis.getAxisContext().getAxisOptions().getLabels(), this.primaryCategoryLabels, layout);
        }
        if (this.secondaryCategoryLabels != null) {
            this.secondaryCategoryLabels.setOffsetY(this.secondaryCategoryAxis.getOffsetY());
            if (this.secondaryCategoryAxis.getPosition() == 1) {
                this.secondaryCategoryLabels.setOffsetX(this.secondaryCategoryAxis.getOffsetX() - this.secondaryCategoryLabels.getWidth());
            }
            else {
                this.secondaryCategoryLabels.setOffsetX(this.secondaryCategoryAxis.getOffsetX() + this.secondaryCategoryAxis.getWidth());
            }
            this.placeLayoutable(this.secondaryCategoryAxis.getAxisContext().getAxisOptions().getLabels(), this.secondaryCategoryLabels, layout);
        }
        if (this.primaryValueLabels != null) {
            this.primaryValueLabels.setOffsetX(this.primaryValueAxis.getOffsetX() + this.primaryValueAxis.getWidth() - this.primaryValueLabels.getWidth());
            if (this.primaryValueAxis.getPosition() == 3) {
                this.primaryValueLabels.setOffsetY(this.primaryValueAxis.getOffsetY() - this.primaryValueLabels.getHeight());
            }
            else {
                this.primaryValueLabels.setOffsetY(this.primaryValueAxis.getOffsetY() + this.primaryValueAxis.getHeight());
            }
            this.placeLayoutable(this.primaryValueAxis.getAxisContext().getAxisOptions().getLabels(), this.primaryValueLabels, layout);
        }
        if (this.secondaryValueLabels != null && this.secondaryValueAxis != null) {
            this.secondaryValueLabels.setOffsetX(this.secondaryValueAxis.getOffsetX() + this.secondaryValueAxis.getWidth() - this.secondaryValueLabels.getWidth());
            if (this.secondaryValueAxis.getPosition() == 3) {
                this.secondaryValueLabels.setOffsetY(this.secondaryValueAxis.getOffsetY() - this.secondaryValueLabels.getHeight());
            }
            else {
                this.secondaryValueLabels.setOffsetY(this.secondaryValueAxis.getOffsetY() + this.secondaryValueAxis.getHeight());
            }
            this.placeLayoutable(this.secondaryValueAxis.getAxisContext().getAxisOptions().getLabels(), this.secondaryValueLabels, layout);
        }
    }
    
    /**
     * The concrete axis class depends on the vertical flag and on whether the options are
     * logarithmic, giving four possible types.
     */
    private AxisBase createValueAxis(final AxisContext axisContext, final boolean vertical) {
        if (vertical) {
            if (axisContext.getAxisOptions().isLogarithmic()) {
                return new ColumnChartLayout(axisContext);
            }
            return new RadarCategoryAxis(axisContext);
        }
        else {
            if (axisContext.getAxisOptions().isLogarithmic()) {
                return new AxisLayout(axisContext);
            }
            return new CategoryAxisLayout(axisContext);
        }
    }
    
    /**
     * The concrete class depends on the vertical flag and on whether the category axis type is 1.
     */
    private AxisBase createCategoryAxis(final AxisContext axisContext, final boolean vertical) {
        if (vertical) {
            if (axisContext.getAxisOptions().getCategoryAxisType() == 1) {
                return new ValueAxisLayout(axisContext);
            }
            return new ClusteredBarLayout(axisContext);
        }
        else {
            if (axisContext.getAxisOptions().getCategoryAxisType() == 1) {
                return new AxisLabelLayout(axisContext);
            }
            return new CategoryAxisLabelLayout(axisContext);
        }
    }
    
    /**
     * Series type code 80 on the first series disables every gridline. Otherwise one gridline
     * element is made per existing axis, including the line axes. This indexes series 0, so a
     * chart with no series cannot reach it safely.
     */
    private void createGridlines() {
        if (((ChartModel)this.chart.getChartContext().getAllSeries().get_Item(0)).getSeries().getType() == 80) {
            return;
        }
        if (this.primaryCategoryAxis != null) {
            this.primaryCategoryGridlines = new GridLinesLayout(this.primaryCategoryAxis);
            this.addChild(this.primaryCategoryGridlines);
        }
        if (this.secondaryCategoryAxis != null) {
            this.secondaryCategoryGridlines = new GridLinesLayout(this.secondaryCategoryAxis);
            this.addChild(this.secondaryCategoryGridlines);
        }
        if (this.primaryValueAxis != null) {
            this.primaryValueGridlines = new GridLinesLayout(this.primaryValueAxis);
            this.addChild(this.primaryValueGridlines);
        }
        if (this.secondaryValueAxis != null) {
            this.secondaryValueGridlines = new GridLinesLayout(this.secondaryValueAxis);
            this.addChild(this.secondaryValueGridlines);
        }
        if (this.primaryLineAxis != null) {
            this.primaryLineGridlines = new GridLinesLayout(this.primaryLineAxis);
            this.addChild(this.primaryLineGridlines);
        }
        if (this.secondaryLineAxis != null) {
            this.secondaryLineGridlines = new GridLinesLayout(this.secondaryLineAxis);
            this.addChild(this.secondaryLineGridlines);
        }
    }
    
    /**
     * Each series is classified and creates whichever axes its class needs, if they are still
     * null. The series is then attached to axes unless it has no points. After the loop, axes
     * become children and are paired with their cross axes. Classifications not matched by a case
     * create nothing, but such series can still be attached to axes that other series created.
     */
    private void createAxesFromSeries(final ChartContext chartContext) {
        final Iterator iterator = chartContext.getAllSeries().iterator();
        try {
            while (iterator.hasNext()) {
                final ChartModel chartModel = (ChartModel)iterator.next();
                switch (ChartTypeCharacterizer.classify(chartModel.getSeries().getType())) {
                    // Classification 1 creates only a vertical primary category axis, built from
                    // the primary value axis options.
                    case 1: {
                        if (this.primaryCategoryAxis == null) {
                            this.primaryCategoryAxis = this.createCategoryAxis(chartContext.getPrimaryValueAxis(), true);
                            this.primaryCategoryAdapter = new AxisTickMarkRenderer(this.primaryCategoryAxis);
                            break;
                        }
                        break;
                    }
                    case 2: {
                        // Series on the second axis create the secondary pair, and others create
                        // the primary pair. Each branch breaks on both paths, so control never
                        // falls through to the next case.
                        if (chartModel.getSeries().getPlotOnSecondAxis()) {
                            if (this.secondaryValueAxis == null) {
                                this.secondaryValueAxis = this.createCategoryAxis(chartContext.getSecondaryValueAxis(), false);
                                this.secondaryValueAdapter = new AxisTickMarkRenderer(this.secondaryValueAxis);
                            }
                            if (this.secondaryCategoryAxis == null) {
                                this.secondaryCategoryAxis = this.createValueAxis(chartContext.getSecondaryCategoryAxis(), true);
                                this.secondaryCategoryAdapter = new AxisTickMarkRenderer(this.secondaryCategoryAxis);
                                break;
                            }
                            break;
                        }
                        else {
                            if (this.primaryValueAxis == null) {
                                this.primaryValueAxis = this.createCategoryAxis(chartContext.getPrimaryValueAxis(), false);
                                this.primaryValueAdapter = new AxisTickMarkRenderer(this.primaryValueAxis);
                            }
                            if (this.primaryCategoryAxis == null) {
                                this.primaryCategoryAxis = this.createValueAxis(chartContext.getPrimaryCategoryAxis(), true);
                                this.primaryCategoryAdapter = new AxisTickMarkRenderer(this.primaryCategoryAxis);
                                break;
                            }
                            break;
                        }
                    }
                    case 3: {
                        // The line group is created by the first class-3 series, and each class-3
                        // series joins it and one line axis straight away. This happens before the
                        // point check below, so line series without points still join them.
                        if (this.lineGroup == null) {
                            this.lineGroup = new TypeKind(chartContext.getPrimaryValueAxis());
                        }
                        if (chartModel.getSeries().getPlotOnSecondAxis()) {
                            if (this.secondaryLineAxis == null) {
                                this.secondaryLineAxis = this.createValueAxis(chartContext.getSecondaryCategoryAxis(), true);
                                this.secondaryLineAxisAdapter = new CircularLayout(this.secondaryLineAxis);
                            }
                            this.secondaryLineAxis.series.addItem(chartModel);
                        }
                        else {
                            if (this.primaryLineAxis == null) {
                                this.primaryLineAxis = this.createValueAxis(chartContext.getPrimaryCategoryAxis(), true);
                                this.primaryLineAxisAdapter = new CircularLayout(this.primaryLineAxis);
                            }
                            this.primaryLineAxis.series.addItem(chartModel);
                        }
                        this.lineGroup.series.addItem(chartModel);
                        break;
                    }
                    case 4: {
                        if (chartModel.getSeries().getPlotOnSecondAxis()) {
                            if (this.secondaryValueAxis == null) {
                                this.secondaryValueAxis = this.createValueAxis(chartContext.getSecondaryCategoryAxis(), false);
                                this.secondaryValueAdapter = new AxisTickMarkRenderer(this.secondaryValueAxis);
                            }
                            if (this.secondaryCategoryAxis == null) {
                                this.secondaryCategoryAxis = this.createCategoryAxis(chartContext.getSecondaryValueAxis(), true);
                                this.secondaryCategoryAdapter = new AxisTickMarkRenderer(this.secondaryCategoryAxis);
                                break;
                            }
                            break;
                        }
                        else {
                            if (this.primaryValueAxis == null) {
                                this.primaryValueAxis = this.createValueAxis(chartContext.getPrimaryCategoryAxis(), false);
                                this.primaryValueAdapter = new AxisTickMarkRenderer(this.primaryValueAxis);
                            }
                            if (this.primaryCategoryAxis == null) {
                                this.primaryCategoryAxis = this.createCategoryAxis(chartContext.getPrimaryValueAxis(), true);
                                this.primaryCategoryAdapter = new AxisTickMarkRenderer(this.primaryCategoryAxis);
                                break;
                            }
                            break;
                        }
                    }
                    case 5: {
                        if (chartModel.getSeries().getPlotOnSecondAxis()) {
                            if (this.secondaryValueAxis == null) {
                                this.secondaryValueAxis = this.createValueAxis(chartContext.getSecondaryValueAxis(), false);
                                this.secondaryValueAdapter = new AxisTickMarkRenderer(this.secondaryValueAxis);
                            }
                            if (this.secondaryCategoryAxis == null) {
                                this.secondaryCategoryAxis = this.createValueAxis(chartContext.getSecondaryCategoryAxis(), true);
                                this.secondaryCategoryAdapter = new AxisTickMarkRenderer(this.secondaryCategoryAxis);
                                break;
                            }
                            break;
                        }
                        else {
                            if (this.primaryValueAxis == null) {
                                this.primaryValueAxis = this.createValueAxis(chartContext.getPrimaryValueAxis(), false);
                                this.primaryValueAdapter = new AxisTickMarkRenderer(this.primaryValueAxis);
                            }
                            if (this.primaryCategoryAxis == null) {
                                this.primaryCategoryAxis = this.createValueAxis(chartContext.getPrimaryCategoryAxis(), true);
                                this.primaryCategoryAdapter = new AxisTickMarkRenderer(this.primaryCategoryAxis);
                                break;
                            }
                            break;
                        }
                    }
                    case 7: {
                        if (this.primaryValueAxis == null) {
                            // Stacking is decided from the chart's first series, not the current
                            // one, and selects a different primary value axis class.
                            if (ChartTypeCharacterizer.isStackedType(((ChartModel)chartContext.getAllSeries().get_Item(0)).getSeries().getType())) {
                                this.primaryValueAxis = new ChartCategoryLayout(chartContext.getPrimaryValueAxis());
                            }
                            else {
                                this.primaryValueAxis = this.createCategoryAxis(chartContext.getPrimaryValueAxis(), false);
                            }
                            this.primaryValueAdapter = new AxisTickMarkRenderer(this.primaryValueAxis);
                        }
                        if (this.primaryCategoryAxis == null) {
                            this.primaryCategoryAxis = this.createValueAxis(chartContext.getPrimaryCategoryAxis(), true);
                            this.primaryCategoryAdapter = new AxisTickMarkRenderer(this.primaryCategoryAxis);
                            break;
                        }
                        break;
                    }
                    case 8: {
                        if (this.primaryValueAxis == null) {
                            this.primaryValueAxis = new ChartCategoryLayout(chartContext.getPrimaryValueAxis());
                            this.primaryValueAxis = this.createCategoryAxis(chartContext.getPrimaryValueAxis(), false);
                            this.primaryValueAdapter = new AxisTickMarkRenderer(this.primaryValueAxis);
                        }
                        if (this.secondaryCategoryAxis == null) {
                            this.secondaryCategoryAxis = this.createValueAxis(chartContext.getSecondaryCategoryAxis(), true);
                            this.secondaryCategoryAdapter = new AxisTickMarkRenderer(this.secondaryCategoryAxis);
                            break;
                        }
                        break;
                    }
                }
                // Series with no points, either in the model or in the underlying series, are
                // skipped here, so they never join the main axes.
                if (chartModel.getPoints().size() <= 0 && (chartModel.getSeries().getPoints() == null || chartModel.getSeries().getPoints().getCount() <= 0)) {
                    continue;
                }
                // Type code 77 attaches the series to the primary value axis and the secondary
                // category axis, whatever its second-axis flag says.
                if (chartModel.getSeries().getType() == 77) {
                    if (this.primaryValueAxis != null) {
                        this.primaryValueAxis.series.addItem(chartModel);
                    }
                    if (this.secondaryCategoryAxis != null) {
                        this.secondaryCategoryAxis.series.addItem(chartModel);
                    }
                }
                else if (chartModel.getSeries().getPlotOnSecondAxis()) {
                    if (this.secondaryValueAxis != null) {
                        this.secondaryValueAxis.series.addItem(chartModel);
                    }
                    if (this.secondaryCategoryAxis != null) {
                        this.secondaryCategoryAxis.series.addItem(chartModel);
                    }
                }
                else {
                    if (this.primaryValueAxis != null) {
                        this.primaryValueAxis.series.addItem(chartModel);
                    }
                    if (this.primaryCategoryAxis == null) {
                        continue;
                    }
                    this.primaryCategoryAxis.series.addItem(chartModel);
                }
            }
        }
        finally {
            // The iterator is disposed even if the loop throws, but only when it implements
            // IDisposable.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // Children are added and each axis is paired with its opposite axis, or with null if that
        // axis does not exist. Tick renderers join right after their axes.
        if (this.primaryValueAxis != null) {
            this.addChild(this.primaryValueAxis);
            this.addChild(this.primaryValueAdapter);
            this.primaryValueAxis.setCrossAxis(this.primaryCategoryAxis);
        }
        if (this.primaryCategoryAxis != null) {
            this.addChild(this.primaryCategoryAxis);
            this.addChild(this.primaryCategoryAdapter);
            this.primaryCategoryAxis.setCrossAxis(this.primaryValueAxis);
        }
        if (this.secondaryValueAxis != null) {
            this.addChild(this.secondaryValueAxis);
            this.addChild(this.secondaryValueAdapter);
            this.secondaryValueAxis.setCrossAxis(this.secondaryCategoryAxis);
        }
        if (this.secondaryCategoryAxis != null) {
            this.addChild(this.secondaryCategoryAxis);
            this.addChild(this.secondaryCategoryAdapter);
            this.secondaryCategoryAxis.setCrossAxis(this.secondaryValueAxis);
            // A secondary category axis whose first series has type code 77 crosses the primary
            // value axis instead of the secondary one, matching its early placement in
            // positionSecondaryCategoryAxis.
            if (this.secondaryCategoryAxis.series.size() > 0 && this.secondaryCategoryAxis.series.get_Item(0).getSeries().getType() == 77) {
                this.secondaryCategoryAxis.setCrossAxis(this.primaryValueAxis);
            }
        }
        if (this.lineGroup != null) {
            this.addChild(this.lineGroup);
        }
        if (this.primaryLineAxis != null) {
            this.addChild(this.primaryLineAxis);
            this.addChild(this.primaryLineAxisAdapter);
            // Both line axes cross the line group rather than another axis.
            this.primaryLineAxis.setCrossAxis(this.lineGroup);
        }
        if (this.secondaryLineAxis != null) {
            this.addChild(this.secondaryLineAxis);
            this.addChild(this.secondaryLineAxisAdapter);
            this.secondaryLineAxis.setCrossAxis(this.lineGroup);
        }
    }
    
    /**
     * A separate label renderer is built only when the axis reports an empty category and its
     * labels are visible. All renderers are created before any is added as a child, and they are
     * added in a fixed order.
     */
    private void createLabels() {
        if (this.primaryValueAxis != null && this.primaryValueAxis.isEmptyCategoryFound() && this.primaryValueAxis.getAxisContext().getAxisOptions().getLabels().isVisible()) {
            this.primaryValueLabels = new ShapeTextRenderer2(this.primaryValueAxis.getAxisContext());
        }
        if (this.primaryCategoryAxis != null && this.primaryCategoryAxis.isEmptyCategoryFound() && this.primaryCategoryAxis.getAxisContext().getAxisOptions().getLabels().isVisible()) {
            this.primaryCategoryLabels = new ShapeTextRenderer2(this.primaryCategoryAxis.getAxisContext());
        }
        if (this.secondaryValueAxis != null && this.secondaryValueAxis.isEmptyCategoryFound() && this.secondaryValueAxis.getAxisContext().getAxisOptions().getLabels().isVisible()) {
            this.secondaryValueLabels = new ShapeTextRenderer2(this.secondaryValueAxis.getAxisContext());
        }
        if (this.secondaryCategoryAxis != null && this.secondaryCategoryAxis.isEmptyCategoryFound() && this.secondaryCategoryAxis.getAxisContext().getAxisOptions().getLabels().isVisible()) {
            this.secondaryCategoryLabels = new ShapeTextRenderer2(this.secondaryCategoryAxis.getAxisContext());
        }
        if (this.primaryValueLabels != null) {
            this.addChild(this.primaryValueLabels);
        }
        if (this.primaryCategoryLabels != null) {
            this.addChild(this.primaryCategoryLabels);
        }
        if (this.secondaryValueLabels != null) {
            this.addChild(this.secondaryValueLabels);
        }
        if (this.secondaryCategoryLabels != null) {
            this.addChild(this.secondaryCategoryLabels);
        }
    }
    
    /**
     * One title element is built per existing axis whose options have a title. Only these titles
     * feed getTitleSpacing and positionTitles.
     */
    private void createTitles() {
        if (this.primaryValueAxis != null && this.primaryValueAxis.getAxisContext().getAxisOptions().hasTitle()) {
            this.primaryValueTitle = new Segment(this.primaryValueAxis.getAxisContext());
        }
        if (this.primaryCategoryAxis != null && this.primaryCategoryAxis.getAxisContext().getAxisOptions().hasTitle()) {
            this.primaryCategoryTitle = new Segment(this.primaryCategoryAxis.getAxisContext());
        }
        if (this.secondaryValueAxis != null && this.secondaryValueAxis.getAxisContext().getAxisOptions().hasTitle()) {
            this.secondaryValueTitle = new Segment(this.secondaryValueAxis.getAxisContext());
        }
        if (this.secondaryCategoryAxis != null && this.secondaryCategoryAxis.getAxisContext().getAxisOptions().hasTitle()) {
            this.secondaryCategoryTitle = new Segment(this.secondaryCategoryAxis.getAxisContext());
        }
        if (this.primaryValueTitle != null) {
            this.addChild(this.primaryValueTitle);
        }
        if (this.primaryCategoryTitle != null) {
            this.addChild(this.primaryCategoryTitle);
        }
        if (this.secondaryValueTitle != null) {
            this.addChild(this.secondaryValueTitle);
        }
        if (this.secondaryCategoryTitle != null) {
            this.addChild(this.secondaryCategoryTitle);
        }
    }
}
