/*
 * Holds the series layouts of one chart group with extra per-category elements, and drives their
 * layout and range computations. createElements takes the first series' point count and, for each
 * index, builds doughnut group bounds, series lines or up/down bars from the points at that index
 * across series. Each of these elements is registered both in children4 and as a child. onLayout
 * lays out every series and then children4 with the same range, while position updates and
 * detachment visit the child list. computeMinMax and computeMinMaxAll merge per-series value or
 * category ranges into the caller's one-element arrays.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Represents base class for series within a chart.
 */
abstract class ChartSeriesContainer extends ChartElement3
{
    /**
     * Elements built by createElements, kept apart from the child list so onLayout can lay them
     * out after the series.
     */
    private List<ChartElement3> children4 = new List<ChartElement3>();
    /**
     * createElements, computeMinMax and computeMinMaxAll read index 0 without a check, so the list
     * must hold at least one series before they run.
     */
    List<BaseSeriesLayout> series = new List<BaseSeriesLayout>();
    /**
     * context is passed to ShapeGroupBounds and scale to BarChartLayout2.
     */
    AxisBase context;
    AxisBase scale;

    /**
     * Initializes new instance of ChartSeriesContainer.    
     */
    public ChartSeriesContainer(AxisBase context, AxisBase scale)
    {
        this.scale = scale;
        this.context = context;
    }

    /**
     * Lays out every series without a value range.    
     */
    protected final void getSortedDescendants()
    {
        Iterator<BaseSeriesLayout> iterator = this.series.iterator();
        try
        {
            while (iterator.hasNext())
            {
                iterator.next().layout();
            }
        }
        finally
        {
            // The iterator is disposed only when it implements IDisposable, even if a layout call
            // throws.
            if (TypeHelper.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Creates the per-category elements of the chart (doughnut groups, series lines, up/down bars)
     * that the given series asks for.    
     */
    protected final void createElements(ChartSeries chartSeries)
    {
        // The loop follows the first series' point count, so points of longer series beyond that
        // count get no elements.
        for (int m = 0; m < series.get_Item(0).points.size(); m++)
        {
            // The three flags are independent, so one index can get up to three elements.
            if (chartSeries.isSeriesInGroupDoughnut())
            {
                ShapeGroupBounds shapeGroupBounds = new ShapeGroupBounds(this.series.get_Item(0).getChart4(), this.getPointsAt(m), this.context);
                this.children4.addItem(shapeGroupBounds);
                this.addChild(shapeGroupBounds);
            }

            if (chartSeries.groupHasSeriesLinesFlag())
            {
                ChartBoundsLayout chartBoundsLayout = new ChartBoundsLayout(this.series.get_Item(0).getChart4(), this.getPointsAt(m));
                this.children4.addItem(chartBoundsLayout);
                this.addChild(chartBoundsLayout);
            }

            if (chartSeries.hasUpDownBars())
            {
                BarChartLayout2 barChartLayout2 = new BarChartLayout2(this.series.get_Item(0).getChart4(), this.getPointsAt(m), this.scale);
                this.children4.addItem(barChartLayout2);
                this.addChild(barChartLayout2);
            }
        }

    }

    /**
     * <p>Lays out the element.</p>    
     */
    @Override
    protected void onLayout(ValueRange valueRange)
    {
        Iterator<BaseSeriesLayout> iterator = this.series.iterator();
        try
        {
            while (iterator.hasNext())
            {
                iterator.next().layout(valueRange);
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        // Extra elements are laid out only after every series has been laid out with the same
        // range.
        Iterator<ChartElement3> childIterator = this.children4.iterator();
        try
        {
            while (childIterator.hasNext())
            {
                childIterator.next().layout(valueRange);
            }
        }
        finally
        {
            if (TypeHelper.is(childIterator, IDisposable.class))
            {
                ((IDisposable) childIterator).dispose();
            }
        }
    }

    /**
     * Raised during layout position update within a chart.    
     */
    @Override
    protected void onPositionUpdate(ValueRange valueRange)
    {
        // Positions are only invalidated here; no layout runs.
        for (ChartElement3 child : this.getChildren())
        {
            child.invalidatePosition();
        }
    }

    /**
     * Returns collection of the data points by index.    
     */
    
    final DataPoint[] getPointsAt(int index)
    {
        List<DataPoint> result = new List<DataPoint>();
        for (int i = 0; i < series.size(); i++)
        {
            // Series with no point at index are skipped, so the array can be shorter than the
            // series list and its slots need not match series indices.
            if (index < series.get_Item(i).points.size())
                result.addItem(series.get_Item(i).points.get_Item(index));
        }

        return result.toArray(new DataPoint[] {});
    }

    /**
     * Computes real max and min values for series. Only visible series with at least one visible datapoint are taken    
     */
    final void computeMinMax(double[] xMin, double[] xMax)
    {
        double xMin1 = 0, xMax1 = 0;
        // a first series without points that is not scatter or bubble gives an empty range
        if (ChartTypeCharacterizer.isScatterOrBubble(this.series.get_Item(0).getChart4().getTypeInfo().getType()) || this.series.get_Item(0).points.size() != 0)
        {
            // The first series writes its range straight into xMin[0] and xMax[0]; later series
            // can only widen it.
            this.series.get_Item(0).computeValueRange(xMin, xMax);
        }
        else
        {
            xMin[0] = xMax[0] = 0;
        }

        if (this.series.size() > 1)
        {
            for (int i = 1; i < this.series.size(); i++)
            {
                boolean isVisible = false;
                // For scatter and bubble a later series counts when its subtype value is non-zero;
                // for other types, when it has points and areAllPointsVisible returns false.
                if (ChartTypeCharacterizer.isScatterOrBubble(this.series.get_Item(i).getChart4().getTypeInfo().getType()))
                {
                    isVisible = this.series.get_Item(i).getChart4().getTypeInfo().getSubType().getValue() != 0;
                }
                else
                {
                    isVisible = this.series.get_Item(i).points.size() != 0 && !this.series.get_Item(i).areAllPointsVisible();
                }

                if (isVisible)
                {
                    // The temporary arrays start from the previous included series' result, not
                    // zero, so computeValueRange receives that as its starting value.
                    double[] xMinRef = {xMin1};
                    double[] xMaxRef = {xMax1};
                    this.series.get_Item(i).computeValueRange(xMinRef, xMaxRef);
                    xMin1 = xMinRef[0];
                    xMax1 = xMaxRef[0];
                    // e.g. a first range of 0 to 10 and a later 5 to 12 merge into 0 to 12.
                    if (xMin1 < xMin[0])
                        xMin[0] = xMin1;
                    if (xMax1 > xMax[0])
                        xMax[0] = xMax1;
                }
            }
        }
    }

    /**
     * Computes the category range over the first series and every further series that has data points.    
     */
    final void computeMinMaxAll(double[] xMin, double[] xMax)
    {
        double xMin1 = 0, xMax1 = 0;

        // Unlike computeMinMax, the first series is always used even without points, and any later
        // series with points is included regardless of visibility or chart type.
        this.series.get_Item(0).computeCategoryRange(xMin, xMax);

        if (this.series.size() > 1)
        {
            for (int i = 1; i < this.series.size(); i++)
            {
                if (this.series.get_Item(i).points.size() != 0)
                {
                    double[] xMinRef = {xMin1};
                    double[] xMaxRef = {xMax1};
                    this.series.get_Item(i).computeCategoryRange(xMinRef, xMaxRef);
                    xMin1 = xMinRef[0];
                    xMax1 = xMaxRef[0];
                    if (xMin1 < xMin[0])
                        xMin[0] = xMin1;
                    if (xMax1 > xMax[0])
                        xMax[0] = xMax1;
                }
            }
        }
    }

    /**
     * Raised when the element is being `detached` from the root.    
     */
    @Override
    void onDetached()
    {
        // An invisible container returns without notifying its children.
        if (!this.isVisible6())
        {
            return;
        }

        for (ChartElement3 child : this.getChildren())
        {
            child.onDetached();
        }
    }
}
