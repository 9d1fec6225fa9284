package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Comparison;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 * Abstract base class for chart trendline context elements, providing shared
 * regression computation, value range calculation, adjustment state management,
 * and chart element overrides.
 */
abstract class ChartContext extends ChartElement3
{
    // Adjustment states
    List<AdjustmentState> states = new List<AdjustmentState>();
    // Series layout reference
    private ChartSeriesBase seriesLayout;
    // Wrapper for trendline info
    private TrendlineInfo trendline;
    // Equation / R-squared display panel
    private ChartSlideView rSquaredPanel;

    /**
     * Gets the trendline wrapper info.
     *
     * @return The trendline info wrapper.
     */
    final TrendlineInfo getTrendline()
    {
        return this.trendline;
    }

    // Regression coefficients
    private double[] trendValues;

    /**
     * Gets the trendline values.
     *
     * @return The trendline values array.
     */
    final double[] getTrendValues()
    {
        return this.trendValues;
    }

    /**
     * Sets the trendline values.
     *
     * @param value The trendline values array.
     */
    final void setTrendValues(double[] value)
    {
        this.trendValues = value;
    }

    // R-squared value of the regression
    private double rSquared;

    /**
     * Gets the R-squared value.
     *
     * @return The R-squared value.
     */
    final double getRSquared()
    {
        return this.rSquared;
    }

    /**
     * Sets the R-squared value.
     *
     * @param value The R-squared value.
     */
    final void setRSquared(double value)
    {
        this.rSquared = value;
    }

    /**
     * Gets the series layout.
     *
     * @return The series wrapper.
     */
    protected final ChartSeriesBase getSeriesLayout()
    {
        return this.seriesLayout;
    }

    /**
     * Checks whether the trendline has a fixed intercept.
     *
     * @return True if the intercept is not NaN.
     */
    protected final boolean hasIntercept()
    {
        // A NaN intercept on the trendline means the intercept is free. This reads the trendline
        // each time rather than the stored intercept field.
        return !DoubleUtils.isNaN(getTrendline().getTrendline().getIntercept());
    }

    // Fixed intercept of the trendline
    private double intercept;

    /**
     * Gets the intercept value.
     *
     * @return The intercept value.
     */
    final double getIntercept()
    {
        return this.intercept;
    }

    /**
     * Sets the intercept value.
     *
     * @param value The intercept value.
     */
    final void setIntercept(double value)
    {
        this.intercept = value;
    }

    /**
     * Initializes a new instance with trendline and series layout.
     *
     * @param trendline The trendline info.
     * @param seriesLayout The series layout.
     */
    ChartContext(TrendlineInfo trendline, ChartSeriesBase seriesLayout)
    {
        // Stores the fixed intercept only when the trendline defines one; otherwise the intercept
        // field stays 0 and hasIntercept() stays false.
        this.trendline = trendline;
        this.seriesLayout = seriesLayout;
        // The equation/R-squared panel exists only when either value is displayed, so every later
        // use of rSquaredPanel must allow for null.
        if (trendline.getTrendline().getDisplayEquation() || trendline.getTrendline().getDisplayRSquaredValue()) {
            this.rSquaredPanel = new ChartSlideView(this);
            this.addChild(this.rSquaredPanel);
        }
        if (this.hasIntercept()) {
            this.setIntercept(trendline.getTrendline().getIntercept());
        }
    }

    /**
     * Prepares value ranges by collecting the data point values and computing
     * the regression coefficients.
     */
    protected final void prepareRanges()
    {
        // Single-element arrays act as out parameters; collectPointValues fills slot 0 of each
        // before the regression reads them.
        double[] xs = null;
        double[] ys = null;
        double[][] xsRef = new double[][] { xs };
        double[][] ysRef = new double[][] { ys };
        collectPointValues(xsRef, ysRef);
        computeRegression(xsRef[0], ysRef[0]);
    }

    /**
     * Lays out the child elements and R-squared panel.
     *
     * @param availableSize The available size.
     */
    @Override
    protected void onLayout(SizeF2 availableSize)
    {
        // The panel is laid out before the states. Each loop here disposes its iterator in finally
        // when the iterator implements IDisposable.
        if (rSquaredPanel != null)
            rSquaredPanel.layout(availableSize);

        java.lang.Iterable<AdjustmentState> adjStates = this.states;
        java.util.Iterator<AdjustmentState> adjEnum = null;
        try
        {
            adjEnum = adjStates.iterator();
            while (adjEnum.hasNext())
            {
                AdjustmentState state = adjEnum.next();
                state.layout(availableSize);
            }
        }
        finally
        {
            if (TypeHelper.isInstance(adjEnum, IDisposable.class))
                ((IDisposable)adjEnum).dispose();
        }
    }

    /**
     * Updates positions of the trendline states and R-squared panel.
     *
     * @param availableSize The available size.
     */
    @Override
    protected void onPositionUpdate(SizeF2 availableSize)
    {
        // Requires at least one adjustment state, because the first one seeds the search for the
        // extreme point.
        AdjustmentState maxPosState = this.states.get_Item(0);

        java.lang.Iterable<AdjustmentState> adjStates = this.states;
        java.util.Iterator<AdjustmentState> adjEnum = null;
        try
        {
            adjEnum = adjStates.iterator();
            while (adjEnum.hasNext())
            {
                AdjustmentState state = adjEnum.next();
                // Bar charts swap the axes. The value position comes from the category value, the
                // category position comes from the value, and the extreme point is the one with
                // the smallest category position.
                if (ChartTypeCharacterizer.isChartTypeBar(this.getSeriesLayout().getChart4().getChartType().getType()))
                {
                    state.setValuePosition(this.getSeriesLayout().getChartGroup().valueAxis.valueToPosition(state.getCategoryValue()));
                    state.setCategoryPosition(this.getSeriesLayout().getChartGroup().categoryAxis.valueToPosition(state.getValue()));
                    if (state.getCategoryPosition() < maxPosState.getCategoryPosition())
                        maxPosState = state;
                }
                else
                {
                    state.setCategoryPosition(this.getSeriesLayout().getChartGroup().categoryAxis.valueToPosition(state.getCategoryValue()));
                    state.setValuePosition(this.getSeriesLayout().getChartGroup().valueAxis.valueToPosition(state.getValue()));
                    // With crosses-between or a data table, points sit in the middle of their
                    // category slot. For example, a category width of 40 moves each point by 20.
                    if (TypeHelper.isOfType(this.getSeriesLayout().getChartGroup().valueAxis, AxisLabelLayout.class) && (this.getSeriesLayout().getChartGroup().valueAxis.getLayout().isCrossesBetween() || this.getSeriesLayout().getChart4().getLayout().getDataTable().hasDataTable()))
                    {
                        state.setValuePosition(state.getValuePosition() + TypeHelper.castTo(this.getSeriesLayout().getChartGroup().valueAxis, AxisLabelLayout.class).getCategoryWidth() / 2.0f);
                    }
                    // For non-bar charts the extreme point is the one with the largest value
                    // position.
                    if (state.getValuePosition() > maxPosState.getValuePosition())
                        maxPosState = state;
                }
                state.refreshPosition();
            }
        }
        finally
        {
            if (TypeHelper.isInstance(adjEnum, IDisposable.class))
                ((IDisposable)adjEnum).dispose();
        }

        if (rSquaredPanel != null)
        {
            // Places the panel to the left of the extreme point, 4 units beyond its own width, and
            // centres it vertically on it. For example, a value position of 300 and a width of 80
            // give offsetX 216; a category position of 100 and a height of 20 give offsetY 90.
            rSquaredPanel.setOffsetX(maxPosState.getValuePosition() - rSquaredPanel.getWidth32() - 4.0f);
            rSquaredPanel.setOffsetY(maxPosState.getCategoryPosition() - rSquaredPanel.getHeight31() / 2.0f);

            LayoutElement lbLayout = this.getTrendline().getTrendline().getLabel().getLayout();
            // A manual label layout is applied only when both X and Y are set. The relative shifts
            // are scaled by the legend size, so 0.1 with a width of 500 adds 50.
            if (lbLayout != null && lbLayout.getManualLayout() != null && lbLayout.getManualLayout().getX() != null && lbLayout.getManualLayout().getY() != null)
            {
                double shiftXRelative = lbLayout.getManualLayout().getX().getValue();
                double shiftYRelative = lbLayout.getManualLayout().getY().getValue();

                float legendWidth = this.getTrendline().getParentElement().getLegend().getWidth34();
                float legendHeight = this.getTrendline().getParentElement().getLegend().getHeight33();

                rSquaredPanel.setOffsetX(rSquaredPanel.getOffsetX() + (float)(legendWidth * shiftXRelative));
                rSquaredPanel.setOffsetY(rSquaredPanel.getOffsetY() + (float)(legendHeight * shiftYRelative));
            }
            rSquaredPanel.invalidatePosition();
        }
    }

    /**
     * Gets the layout priority for this element.
     *
     * @return The priority value of 4.
     */
    @Override
    public int getPriority()
    {
        return 4;
    }

    /**
     * Computes the value range from all adjustment states.
     *
     * @param minValue The minimum value reference.
     * @param maxValue The maximum value reference.
     */
    final void computeValueRange(double[] minValue, double[] maxValue)
    {
        // Bar charts carry their values on the category side, so the range comes from category
        // values instead.
        if (ChartTypeCharacterizer.isChartTypeBar(getSeriesLayout().getChart4().getChartType().getType()))
        {
            this.computeCategoryRange(minValue, maxValue);
            return;
        }
        java.lang.Iterable<AdjustmentState> adjStates = this.states;
        java.util.Iterator<AdjustmentState> adjEnum = null;
        try
        {
            adjEnum = adjStates.iterator();
            while (adjEnum.hasNext())
            {
                AdjustmentState state = adjEnum.next();
                // NaN values are skipped. The range only widens from the caller's seeds in
                // minValue[0] and maxValue[0], so callers must seed them first, for example with
                // +/-infinity.
                if (DoubleUtils.isNaN(state.getValue()))
                    continue;
                if (state.getValue() > maxValue[0])
                    maxValue[0] = state.getValue();
                if (state.getValue() < minValue[0])
                    minValue[0] = state.getValue();
            }
        }
        finally
        {
            if (TypeHelper.isInstance(adjEnum, IDisposable.class))
                ((IDisposable)adjEnum).dispose();
        }
    }

    /**
     * Computes the category range from all adjustment states.
     *
     * @param minValue The minimum value reference.
     * @param maxValue The maximum value reference.
     */
    final void computeCategoryRange(double[] minValue, double[] maxValue)
    {
        java.lang.Iterable<AdjustmentState> adjStates = this.states;
        java.util.Iterator<AdjustmentState> adjEnum = null;
        try
        {
            adjEnum = adjStates.iterator();
            while (adjEnum.hasNext())
            {
                AdjustmentState state = adjEnum.next();
                if (DoubleUtils.isNaN(state.getCategoryValue()))
                    continue;

                if (state.getCategoryValue() > maxValue[0])
                    maxValue[0] = state.getCategoryValue();
                if (state.getCategoryValue() < minValue[0])
                    minValue[0] = state.getCategoryValue();
            }
        }
        finally
        {
            if (TypeHelper.isInstance(adjEnum, IDisposable.class))
                ((IDisposable)adjEnum).dispose();
        }
    }

    /**
     * Computes the regression coefficients from X and Y values.
     *
     * @param x The X values.
     * @param y The Y values.
     */
    protected void computeRegression(double[] x, double[] y)
    {
        // x must hold at least y.length values. Each x becomes a one-column row for the fit.
        double[][] xa = new double[y.length][];
        for(int i = 0; i < y.length; i++)
        {
            xa[i] = new double[]{x[i]};
        }
        double[][] a = (double[][])null;
        // With a fixed intercept, y is shifted in place, which changes the caller's array. For
        // example, intercept 2 turns {5, 7} into {3, 5} before fitting through the origin.
        if (hasIntercept())
        {
            for(int i = 0; i < y.length; i++)
            {
                y[i] -= getIntercept();
            }
            a = RegressionFit.fitWithFixedIntercept(y, xa);
        }
        else
        {
            a = RegressionFit.fit(y, xa);
        }
        // Row 0 of the fit result holds the coefficients and a[2][0] holds R-squared. The last
        // coefficient is replaced by the fixed intercept when there is one.
        double[] coeff = new double[a[0].length];
        for(int i = 0; i < coeff.length; i++)
        {
            coeff[i] = a[0][i];
            if (i == coeff.length - 1 && hasIntercept())
                coeff[i] = getIntercept();
        }
        setRSquared(a[2][0]);
        setTrendValues(coeff);
    }

    /**
     * Collects X and Y values from the series data points.
     *
     * @param xvals The output X values.
     * @param yvals The output Y values.
     */
    protected final void collectPointValues(double[][] xvals, double[][] yvals)
    {
        List xlist = new List();
        List ylist = new List();

        java.lang.Iterable<DataPoint> points = this.getSeriesLayout().points;
        java.util.Iterator<DataPoint> pointsEnum = null;
        try
        {
            pointsEnum = points.iterator();
            while (pointsEnum.hasNext())
            {
                DataPoint pt = pointsEnum.next();
                if (pt.getState().isEffectivelyVisible())
                    continue;
                // X and Y are added together, so the two arrays stay index-paired and equal in
                // length.
                xlist.addItem(pt.getXValue());
                ylist.addItem(pt.getYValue());
            }
        }
        finally
        {
            if (TypeHelper.isInstance(pointsEnum, IDisposable.class))
                ((IDisposable)pointsEnum).dispose();
        }
        xvals[0] = PptHelper.toDoubleArray(xlist);
        yvals[0] = PptHelper.toDoubleArray(ylist);
    }

    /**
     * Applies logarithmic scaling to adjustment states.
     */
    final void applyLogScale()
    {
        java.lang.Iterable<AdjustmentState> adjStates = this.states;
        java.util.Iterator<AdjustmentState> adjEnum = null;
        try
        {
            adjEnum = adjStates.iterator();
            while (adjEnum.hasNext())
            {
                AdjustmentState state = adjEnum.next();
                // A state changes only for an axis with logarithmic scaling; for other axes,
                // primary and secondary keep their earlier values.
                if (this.getSeriesLayout().getChartGroup().categoryAxis.getLayout().getScaling().isLogarithmic())
                    state.setSecondary(this.getSeriesLayout().getChartGroup().categoryAxis.getLayout().valueToPosition(state.getCategoryValue()));

                if (this.getSeriesLayout().getChartGroup().valueAxis.getLayout().getScaling().isLogarithmic())
                    state.setPrimary(this.getSeriesLayout().getChartGroup().valueAxis.getLayout().valueToPosition(state.getValue()));
            }
        }
        finally
        {
            if (TypeHelper.isInstance(adjEnum, IDisposable.class))
                ((IDisposable)adjEnum).dispose();
        }
    }

    /**
     * Draws the chart context.
     */
    @Override
    protected void draw()
    {
        List pts = new List();

        java.lang.Iterable<AdjustmentState> adjStates = this.states;
        java.util.Iterator<AdjustmentState> adjEnum = null;
        try
        {
            adjEnum = adjStates.iterator();
            while (adjEnum.hasNext())
            {
                AdjustmentState state = adjEnum.next();
                // Copies are taken so that sorting and drawing never move the states' own
                // positions.
                pts.addItem(state.getPosition().copy());
            }
        }
        finally
        {
            if (TypeHelper.isInstance(adjEnum, IDisposable.class))
                ((IDisposable)adjEnum).dispose();
        }
        // Sorting by X makes the path run left to right whatever order the states were added in.
        pts.sort(new Comparison<PointF2>() {
            @Override public int compare(PointF2 p1, PointF2 p2) {
                return SingleUtils.compare(p1.getX(), p2.getX());
            }
        });

        RectangleF2 clipRect = new RectangleF2(getParent().getAbsoluteX(), getParent().getAbsoluteY(), getParent().getWidth32(), getParent().getHeight31());
        ShapeTransformState transformState = new ShapeTransformState(getTrendline().getParentElement().getLegend());
        transformState.applyTransform(clipRect.getTransform());
        // The transform is restored in finally, so a failure while drawing does not leave it
        // applied to later elements.
        try
        {
            // Trendline type 3 is drawn as straight segments, all others as a curve
            drawTrendline(pts, getTrendline(), getTrendline().getTrendline().getTrendlineType() != 3, getTrendline().getParentElement().getLegend());
        }
        finally
        {
            transformState.restore();
        }
    }

    /**
     * Draws a trendline path.
     *
     * @param pts The trendline points.
     * @param trendline The trendline info.
     * @param interpolate Whether to interpolate.
     * @param config The layout config.
     */
    private void drawTrendline(List<PointF2> pts, TrendlineInfo trendline, boolean interpolate, ChartLayout config)
    {
        PointF2[] points = pts.toArray(new PointF2[0]);
        // Fewer than two points draw nothing, since neither a curve nor a line can be built from
        // them.
        if (points.length > 1)
        {
            GraphicsPath2 path = new GraphicsPath2();
            if (interpolate)
            {
                path.addCurveThroughPointsDefault(points);
            }
            else
            {
                path.addLines(points);
            }
            LineRenderer.render(trendline.getProperties().toStyle(), ColorValue.DEFAULT_COLOR.toStyle(), config, path, (Format)trendline.getTrendline().getFormat());
        }
    }
}
