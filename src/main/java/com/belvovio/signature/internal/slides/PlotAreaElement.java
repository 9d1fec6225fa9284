/*
 * Lays out and draws the plot area of a chart as a set of child elements, one per group of series
 * that share a normalized chart type. The constructor groups the chart's series twice, first the
 * series on the primary axis and then those on the secondary axis, and turns each group into a
 * child through createElement, which picks the axes and the element class from the type. onLayout
 * and onPositionUpdate shrink the plot rectangle to leave room for pie and doughnut labels when
 * the plot area location is auto-calculated, then hand bounds or offsets to every child. draw and
 * update copy geometry back into the chart's plot area, and computeAxisMinMax merges value ranges
 * over the children that use a given axis.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Objects of this class represent layout of chart plot area.
 */
class PlotAreaElement extends ChartElement3
{

    // Chart layout the plot area layout belongs to.
    private final ChartLayout chartLayout;
    // Plot area layout.
    private final PlotAreaLayout plotAreaLayout;
    // Children layout units.
    private final List<ChartElement3> children;

    /**
     * Constructs a plot area layout with initialized arrays of common by unit type groups
     * and elements the units based on.
     *
     * @param chartLayout
     * Chart layout the plot area layout belongs to.
     * @param plotAreaLayout
     * Plot area layout.
     */
    public PlotAreaElement(ChartLayout chartLayout, PlotAreaLayout plotAreaLayout)
    {
        // Both fields are set before grouping, because createElement reads the axes through
        // getLayout, which returns plotAreaLayout.
        this.chartLayout = chartLayout;
        this.plotAreaLayout = plotAreaLayout;
        this.children = new List<>();

        // The XOR filter in groupByType keeps each series in exactly one of these two lists, so no
        // series gets two layout elements.
        List<KeyValuePair<Integer, List<ChartSeriesWrapper>>> primaryGroups = groupByType(chartLayout.getAllSeries(), true);
        List<KeyValuePair<Integer, List<ChartSeriesWrapper>>> secondaryGroups = groupByType(chartLayout.getAllSeries(), false);
        //noinspection unchecked
        addGroups(primaryGroups);
        // Secondary groups are added after primary ones, so the first child, the one draw relies
        // on, comes from a primary-axis group whenever any primary group produced an element.
        addGroups(secondaryGroups);
    }

    /**
     * @return 0
     */
    @Override
    public int getPriority()
    {
        return 0;
    }

    /**
     * Layouts the plot area and children series groups.
     */
    @Override
    protected void onLayout(SizeF2 newSize)
    {
        // newSize is cast to RectangleF2, so callers must pass a rectangle; every child is laid
        // out in the same rectangle, possibly shrunk by adjustBounds.
        RectangleF2 plotAreaRectangle = adjustBounds((RectangleF2) newSize);
        Iterator enumerator = children.iterator();
        try
        {
            while (enumerator.hasNext())
                ((ChartElement3) enumerator.next()).layout(plotAreaRectangle);
        }
        finally
        {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(enumerator, IDisposable.class))
                ((IDisposable) enumerator).dispose();
        }
    }

    /**
     * Updates units' positions.
     */
    @Override
    protected void onPositionUpdate(SizeF2 sizeDiff)
    {
        // sizeDiff is likewise cast to RectangleF2; each child's offset is the adjusted size minus
        // the unadjusted size, which is zero when adjustBounds returns the rectangle unchanged, as
        // it does when the location is not auto-calculated.
        RectangleF2 rectangleDiff = (RectangleF2) sizeDiff;
        RectangleF2 actualRectangle = adjustBounds(rectangleDiff);

        Iterator enumerator = children.iterator();
        try
        {
            while (enumerator.hasNext())
            {
                ChartElement3 child = (ChartElement3) enumerator.next();
                child.setOffsetX(actualRectangle.getWidth33() - rectangleDiff.getWidth33());
                child.setOffsetY(actualRectangle.getHeight32() - rectangleDiff.getHeight32());
                child.invalidatePosition();
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(enumerator, IDisposable.class))
                ((IDisposable) enumerator).dispose();
        }
        for (ChartElement3 child : getChildren())
            child.invalidatePosition();
    }

    @Override
    protected void draw()
    {
        // Only the first child is consulted: its absolute position and size stand for the plot
        // area, and nothing is drawn when there are no children or when that child has both width
        // and height of 0.
        if (children.size() > 0) {
            ChartElement3 child = children.get_Item(0);
            if (child.getWidth32() == 0 && child.getHeight31() == 0) {
                return;
            }
            // For pie and doughnut charts the plot area's line, fill and effect are drawn at the
            // first child's location, and only when hasFormatting returns false; every other chart
            // type instead stores the first child's bounds in chartLayout.plotArea and calls its
            // update.
            if (ChartTypeCharacterizer.isChartTypePie(chartLayout.getChart().getType()) || ChartTypeCharacterizer.isChartTypeDoughnut(chartLayout.getChart().getType())) {
                com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF r = new com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF(child.getAbsoluteX(), child.getAbsoluteY(), child.getWidth32(), child.getHeight31());
                ChartPlotArea plotArea = (ChartPlotArea) chartLayout.getChart().getPlotArea();

                if (!LineRenderer.hasFormatting(r.getLocation(), r.getLocation(), this.chartLayout, plotArea.getFormat().getEffect3D(), (FillFormat) plotArea.getFormat().getFill(), (LineFormat) plotArea.getFormat().getLine(), com.belvovio.signature.internal.drawing8.ColorValue.empty.getDefault(), com.belvovio.signature.internal.drawing8.ColorValue.empty.getDefault())) {
                    LineRenderer.drawFormatting(com.belvovio.signature.internal.drawing8.ColorValue.empty.getDefault(), com.belvovio.signature.internal.drawing8.ColorValue.empty.getDefault(), this.chartLayout, r.getLocation(), (LineFormat) plotArea.getFormat().getLine(), (FillFormat) plotArea.getFormat().getFill(), plotArea.getFormat().getEffect());
                    LineRenderer.drawDefault(com.belvovio.signature.internal.drawing8.ColorValue.empty.getDefault(), com.belvovio.signature.internal.drawing8.ColorValue.empty.getDefault(), this.chartLayout, r.getLocation(), (LineFormat) plotArea.getFormat().getLine(), (FillFormat) plotArea.getFormat().getFill(), plotArea.getFormat().getEffect());
                }
            } else {
                chartLayout.plotArea.bounds = new com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF(
                        child.getAbsoluteX(),
                        child.getAbsoluteY(),
                        child.getWidth32(),
                        child.getHeight31());
                chartLayout.plotArea.update();
            }
        }
    }

    /**
     * Creates series layout objects and adds them as children.
     */
    private void addGroups(List<KeyValuePair<Integer, List<ChartSeriesWrapper>>> allGroups)
    {
        // Each group yields at most one child; groups whose type createElement does not handle
        // give null and are skipped, and added elements go both to the local children list and to
        // the base class through addChild.
        Iterator tempEnumerator_group = allGroups.iterator();
        try
        {
            while (tempEnumerator_group.hasNext())
            {
                KeyValuePair<Integer, List<ChartSeriesWrapper>> group = (KeyValuePair<Integer, List<ChartSeriesWrapper>>)tempEnumerator_group.next();
                ChartElement3 element = createElement(group.getKey(), group.getValue().toArray(new ChartSeriesWrapper[0]));
                if (element != null)
                {
                    children.addItem(element);
                    addChild(element);
                }
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(tempEnumerator_group, IDisposable.class))
                ((IDisposable)tempEnumerator_group).dispose();
        }
    }

    /**
     * Groups all series for the axis into series by type.
     *
     * @param allSeries
     * All chart series.
     * @param forPrimaryAxis
     * Whether to use primary axis.
     * @return Array of chart unit groups.
     */
    private static List<KeyValuePair<Integer, List<ChartSeriesWrapper>>> groupByType(IGenericEnumerable<ChartSeriesWrapper> allSeries, boolean forPrimaryAxis)
    {
        // The dictionary finds the existing group for a type, while the parallel list records
        // groups in the order in which their first series appears, so the result follows series
        // order rather than type value; for example series of types 22, 5 and 19 on one axis give
        // groups 19 holding the first and third series, then 5 holding the second, because 22
        // normalizes to 19.
        Dictionary<Integer, List<ChartSeriesWrapper>> groupDictionary = new Dictionary<Integer, List<ChartSeriesWrapper>>();
        List<KeyValuePair<Integer, List<ChartSeriesWrapper>>> orderedGroupDictionary = new List<KeyValuePair<Integer, List<ChartSeriesWrapper>>>();
        Iterator enumerator = allSeries.iterator();
        try
        {
            while (enumerator.hasNext())
            {
                ChartSeriesWrapper seriesWrapper = (ChartSeriesWrapper)enumerator.next();
                // The XOR keeps a series when exactly one side is true: the primary pass keeps
                // series not plotted on the second axis, and the secondary pass keeps those that
                // are.
                if (forPrimaryAxis ^ seriesWrapper.getSeries().getPlotOnSecondAxis())
                {
                    int seriesType = normalizeChartType(seriesWrapper.getSeries().getType());
                    List<ChartSeriesWrapper> group;
                    if (groupDictionary.containsKey(seriesType))
                        group = groupDictionary.get_Item(seriesType);
                    else
                    {
                        group = new List<ChartSeriesWrapper>();
                        groupDictionary.addItem(seriesType, group);
                        orderedGroupDictionary.addItem(new KeyValuePair<Integer, List<ChartSeriesWrapper>>(seriesType, group));
                    }

                    group.addItem(seriesWrapper);
                }
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(enumerator, IDisposable.class))
                ((IDisposable)enumerator).dispose();
        }

        return orderedGroupDictionary;
    }

    // Maps chart types that share a layout onto one group type.
    private static int normalizeChartType(int type)
    {
        // Types not listed come back unchanged, so 5 stays 5 while 29 becomes 26; as a result 22,
        // 23, 24, 29 and 67 never reach createElement from groupByType.
        switch (type)
        {
            case 22:
                return 19;
            case 23:
                return 20;
            case 24:
                return 21;
            case 29:
                return 26;
            case 67:
                return 66;
            default:
                return type;
        }
    }

    /**
     * Creates a units group element for the units of the type.
     *
     * @param seriesType
     * Type of the chart units.
     * @param seriesWrappers
     * Units to be represented by the units' group.
     * @return Created series collection for the units.
     */
    private ChartElement3 createElement(int seriesType, ChartSeriesWrapper[] seriesWrappers)
    {
        // Every wrapper in a group shares axis side and normalized type, so the first one decides
        // the axes; the array is never empty, because groupByType creates a group only when it is
        // about to add a series to it.
        boolean isPlotOnSecondAxis = seriesWrappers[0].getSeries().getPlotOnSecondAxis();
        AxisBase primaryAxis =null;
        AxisBase secondaryAxis =null;
        final boolean isChartRadar = ChartTypeCharacterizer.isChartTypeRadar(seriesWrappers[0].getSeries().getType());

        // For secondary-axis series primaryAxis starts as the secondary value axis and falls back
        // to markLayoutValid only when that axis is null or hidden and markLayoutValid is
        // non-null; secondaryAxis starts as getSortedDescendants and falls back to the primary
        // category axis when it is null, or when it is hidden and has the same runtime type as a
        // non-null primary category axis.
        if (isPlotOnSecondAxis)
        {
            primaryAxis = getLayout().getSecondaryValueAxis();
            secondaryAxis = getLayout().getSortedDescendants();
            if (getLayout().getSecondaryValueAxis() != null && getLayout().getSecondaryValueAxis().getFormat().getVisibility().isVisible())
            {

            }
            else if (getLayout().markLayoutValid() != null)
            {
                primaryAxis = getLayout().markLayoutValid();
            }
            if (getLayout().getSortedDescendants() == null)
            {
                secondaryAxis = getLayout().getPrimaryCategoryAxis();
            }
            else if (getLayout().getPrimaryCategoryAxis() != null && !getLayout().getSortedDescendants().getFormat().getVisibility().isVisible() && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(getLayout().getSortedDescendants()) == com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(getLayout().getPrimaryCategoryAxis()))
            {
                secondaryAxis = getLayout().getPrimaryCategoryAxis();
            }
            // Radar series replace both choices with isEffectivelyVisible and
            // getSecondaryLineAxis.
            if (isChartRadar)
            {
                primaryAxis = getLayout().isEffectivelyVisible();
                secondaryAxis = getLayout().getSecondaryLineAxis();
            }
        }
        else
        {
            // For primary-axis series primaryAxis is markLayoutValid unless that is null or hidden
            // while a visible secondary value axis exists; secondaryAxis is the primary category
            // axis unless that is null or hidden and getSortedDescendants is non-null.
            primaryAxis = getLayout().markLayoutValid();
            secondaryAxis = getLayout().getPrimaryCategoryAxis();

            if (getLayout().markLayoutValid() != null && getLayout().markLayoutValid().getFormat().getVisibility().isVisible())
            {

            }
            else if (getLayout().getSecondaryValueAxis() != null && getLayout().getSecondaryValueAxis().getFormat().getVisibility().isVisible())
            {
                primaryAxis = getLayout().getSecondaryValueAxis();
            }
            if (getLayout().getPrimaryCategoryAxis() != null && getLayout().getPrimaryCategoryAxis().getFormat().getVisibility().isVisible())
            {

            }
            else if (getLayout().getSortedDescendants() != null)
            {
                secondaryAxis = getLayout().getSortedDescendants();
            }
            // Radar series replace both choices with isEffectivelyVisible and
            // getEffectivePriority.
            if (isChartRadar)
            {
                primaryAxis = getLayout().isEffectivelyVisible();
                secondaryAxis = getLayout().getEffectivePriority();
            }
        }

        // Outside radar, a primary-axis group gets the primary category axis back as secondaryAxis
        // when neither that axis nor the secondary value axis is visible, which undoes the
        // fallback to getSortedDescendants made above.
        if (!isChartRadar && (getLayout().getPrimaryCategoryAxis() == null || !getLayout().getPrimaryCategoryAxis().getFormat().getVisibility().isVisible()) && (getLayout().getSecondaryValueAxis() == null || !getLayout().getSecondaryValueAxis().getFormat().getVisibility().isVisible()) && !seriesWrappers[0].getSeries().getPlotOnSecondAxis())
        {
            secondaryAxis = getLayout().getPrimaryCategoryAxis();
        }

        // Axis-based elements receive secondaryAxis before primaryAxis; element classes given only
        // seriesWrappers[0] ignore the rest of the group, and any type not listed here produces
        // null, which addGroups skips.
        switch (seriesType)
        {
            case 0:
            case 1:
            case 2:
            {
                return new DataSeriesCollection(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            {
                return new ChartGroupLayout(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 26:
            case 29:
            {
                return new PieChartLayout(seriesWrappers[0]);
            }
            case 28:
            {
                return new ItemCollectionView(seriesWrappers[0]);
            }
            case 31:
            {
                return new PieOfPieChart(seriesWrappers[0]);
            }
            case 32:
            case 34:
            case 35:
            {
                return new ConnectorItemCollection(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 47:
            case 48:
            case 49:
            {
                return new ShapeCollectionLayout(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            {
                return new ComboItemList(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 58:
            case 59:
            case 60:
            case 61:
            {
                return new RangeItemCollection(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 66:
            case 67:
            {
                return new DoughnutLayout(seriesWrappers);
            }
            case 68:
            case 69:
            {
                return new ChildNodeCollection(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 70:
            case 71:
            case 72:
            {
                return new FirstSeriesLayout(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 74:
            {
                return new LayoutRoot(seriesWrappers[0]);
            }
            case 75:
            {
                return new RefractionLayout(seriesWrappers[0]);
            }
            case 76:
            {
                return new EffectCollection(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 77:
            {
                return new MorphTransitionCollection(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 78:
            {
                return new SliceItemList(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 79:
            {
                return new FeatureTloCalculator(seriesWrappers, secondaryAxis, primaryAxis);
            }
            case 80:
            {
                return new ColumnLayout(seriesWrappers[0], secondaryAxis);
            }
        }

        return null;
    }

    private RectangleF2 adjustBounds(RectangleF2 plotAreaRectangle)
    {
        // When the plot area location is not auto-calculated the rectangle is returned unchanged;
        // otherwise width and height start at the full rectangle, drop to the smallest width and
        // height of any series bounds, and the rectangle is recentered at that size.
        if (((ChartPlotArea) chartLayout.getChart().getPlotArea()).isLocationAutocalculated())
        {
            float widthCorrection = plotAreaRectangle.getWidth();
            float heightCorrection = plotAreaRectangle.getHeight();

            Iterator enumerator = chartLayout.getAllSeries().iterator();
            try
            {
                while (enumerator.hasNext())
                {
                    // Get bounds of outer border for the series.
                    RectangleF2 seriesRectangle = getSeriesBounds(((ChartSeriesWrapper) enumerator.next()).getSeries(), plotAreaRectangle);
                    widthCorrection = com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(widthCorrection, seriesRectangle.getWidth());
                    heightCorrection = com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(heightCorrection, seriesRectangle.getHeight());
                }
            }
            finally
            {
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(enumerator, IDisposable.class))
                    ((IDisposable) enumerator).dispose();
            }
            // Center both possibly corrected width and height within plot area bounds.
            plotAreaRectangle = plotAreaRectangle.centerAt(widthCorrection, heightCorrection);
        }

        return plotAreaRectangle;
    }

    private RectangleF2 getSeriesBounds(ChartSeries series, RectangleF2 plotAreaRectangle)
    {
        // Only pie and doughnut series can shrink the area; every other series returns the
        // rectangle as given and so never lowers the minimum taken in adjustBounds.
        if (!ChartTypeCharacterizer.isChartTypePie(series.getType()) && !ChartTypeCharacterizer.isChartTypeDoughnut(series.getType()))
            return plotAreaRectangle;

        return adjustForLabels(series, plotAreaRectangle);
    }

    private RectangleF2 adjustForLabels(ChartSeries series, RectangleF2 plotAreaRectangle)
    {
        float widthCorrection = plotAreaRectangle.getWidth();
        float heightCorrection = plotAreaRectangle.getHeight();
        boolean isLabelsVisible = false;

        IDataLabelCollection labels = series.getLabels();
        // Labels count as taking room for types 66 and 67 whenever the collection is visible, and
        // for other types only when the default label position is 6, 1 or -1.
        if (labels.isVisible())
        {
            if (series.getType() == 66 || series.getType() == 67)
                isLabelsVisible = true;
            else
            {
                int labelPosition = labels.getDefaultDataLabelFormat().getPosition();
                isLabelsVisible = labelPosition == 6 || labelPosition == 1 || labelPosition == -1;
            }
        }
        if (isLabelsVisible)
        {
            // With room for labels, 6.4 percent is taken from each side: a 400 by 300 rectangle
            // becomes 348.8 by 261.6 before centering.
            final float margin_scale = 0.064f;
            widthCorrection -= 2 * widthCorrection * margin_scale;
            heightCorrection -= 2 * heightCorrection * margin_scale;
        }
        // Both sizes are raised to at least 4, so a very small rectangle still yields a usable
        // area.
        final int minSize = 4;
        if (widthCorrection < minSize)
            widthCorrection = minSize;
        if (heightCorrection < minSize)
            heightCorrection = minSize;

        plotAreaRectangle = plotAreaRectangle.centerAt(widthCorrection, heightCorrection);

        // Series types 28 and 31 are not made square.
        if (series.getType() == 28 || series.getType() == 31)
        {
            return plotAreaRectangle;
        }

        return plotAreaRectangle.toSquare();
    }

    /**
     * Gets plot area layout.
     */
    final PlotAreaLayout getLayout()
    {
        return plotAreaLayout;
    }

    /**
     * Gets series containers that use the axis as instance axis or as scale axis.
     *
     * @param context
     * Axis of the returned series containers.
     * @return Series containers in the order of the children.
     */
    private List<ChartSeriesContainer> getContainers(AxisBase context)
    {
        // Only children passing TypeHelper.isOfType for ChartSeriesContainer are checked; one
        // matches when the axis is its context or its scale, compared by reference, and results
        // keep the order of the children list.
        List<ChartSeriesContainer> results = new List<ChartSeriesContainer>();
        Iterator enumerator = children.iterator();
        try
        {
            while (enumerator.hasNext())
            {
                ChartElement3 child = (ChartElement3)enumerator.next();
                if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(child, ChartSeriesContainer.class))
                {
                    ChartSeriesContainer sc = (ChartSeriesContainer)child;
                    if (sc.context == context || sc.scale == context)
                        results.addItem(sc);
                }
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(enumerator, IDisposable.class))
                ((IDisposable)enumerator).dispose();
        }

        return results;
    }

    /**
     * Computes minimum and maximum values for the axis context.
     *
     * @param context
     * Axis.
     * @param outMin
     * Returned minimum value.
     * @param outMax
     * Returned maximum value.
     */
    final void computeAxisMinMax(AxisBase context, double[] outMin, double[] outMax)
    {
        // With no matching container both outputs are 0. Otherwise the first container writes
        // straight into outMin and outMax, using computeMinMax when the axis is its context and
        // computeMinMaxAll when it is only its scale.
        List<ChartSeriesContainer> containers = getContainers(context);
        if (containers.size() == 0)
        {
            outMin[0] = 0d;
            outMax[0] = 0d;
            return;
        }
        double currentMin = 0d;
        double currentMax = 0d;
        if (containers.get_Item(0).context == context)
            containers.get_Item(0).computeMinMax(outMin, outMax);
        else
            containers.get_Item(0).computeMinMaxAll(outMin, outMax);

        // Each further container computes into one-element temporaries seeded from currentMin and
        // currentMax, and the outputs only widen: if the first gives 2 and 10 and the second gives
        // -1 and 8, the result is -1 and 10.
        if (containers.size() > 1)
        {
            for (int j = 1; j < containers.size(); j++)
            {
                if (containers.get_Item(j).context == context)
                {
                    double[] refParam0 = new double[1];
                    refParam0[0] = currentMin;
                    double[] refParam1 = new double[1];
                    refParam1[0] = currentMax;
                    containers.get_Item(j).computeMinMax(refParam0, refParam1);
                    currentMin = refParam0[0];
                    currentMax = refParam1[0];
                }
                else
                {
                    double[] refParam0 = new double[1];
                    refParam0[0] = currentMin;
                    double[] refParam1 = new double[1];
                    refParam1[0] = currentMax;
                    containers.get_Item(j).computeMinMaxAll(refParam0, refParam1);
                    currentMin = refParam0[0];
                    currentMax = refParam1[0];
                }

                if (currentMin < outMin[0])
                    outMin[0] = currentMin;
                if (currentMax > outMax[0])
                    outMax[0] = currentMax;
            }
        }
    }

    @Override
    protected void update()
    {
        // Position is stored relative to the parent, so an element at absolute X 120 inside a
        // parent at 20 sets X to 100; width and height are copied unchanged.
        com.belvovio.signature.internal.util2.TypeHelper.cast(chartLayout.getChart().getPlotArea(), ChartPlotArea.class).setX(
                getAbsoluteX() - getParent().getAbsoluteX());
        com.belvovio.signature.internal.util2.TypeHelper.cast(chartLayout.getChart().getPlotArea(), ChartPlotArea.class).setY(
                getAbsoluteY() - getParent().getAbsoluteY());
        com.belvovio.signature.internal.util2.TypeHelper.cast(chartLayout.getChart().getPlotArea(), ChartPlotArea.class).setWidth(getWidth32());
        com.belvovio.signature.internal.util2.TypeHelper.cast(chartLayout.getChart().getPlotArea(), ChartPlotArea.class).setHeight(getHeight31());
    }
}
