/*
 * Sizes, positions and draws one up/down bar for a chart. onLayout derives the bar width from the
 * axis length and the number of unhidden points, picks the points it needs, and takes the height
 * from the vertical gap between the first and last visible series points. onPositionUpdate then
 * moves the child AdjustmentState to the bar's top-left corner, and draw renders a rectangle
 * anchored there. Position and drawing use the points stored by the last layout, so onLayout must
 * run first, and each step is skipped while either end point is missing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class BarChartLayout2 extends ChartElement3 {
    private DataPoint minSeries;
    private DataPoint firstValidSeries;
    private DataPoint lastValidSeries;
    private DataPoint[] series;
    private ChartModel chart;
    AxisBase plotArea;
    private AdjustmentState barLayout;

    @Override
    public int getPriority() {
        return 4;
    }

    @Override
    protected void onSizeUpdate(ValueRange size) {
    }

    /**
     * True only when the last layout found a visible point at both ends of the series array; every
     * use of the two end points is guarded by this check.
     */
    private boolean markLayoutValid() {
        return (firstValidSeries != null) && (lastValidSeries != null);
    }

    public BarChartLayout2(ChartModel chart, DataPoint[] series, AxisBase plotArea) {
        this.series = series;
        this.chart = chart;
        this.plotArea = plotArea;
        this.barLayout = new AdjustmentState();
        this.addChild(this.barLayout);
    }

    @Override
    protected void onLayout(ValueRange sizeAvailable) {
        int hiddenPoints = 0;
        for (int i = 0; i < chart.getPoints().size(); i++) {
            if (((DataPoint2) chart.getPoints().get_Item(i)).isHidden())
                hiddenPoints++;
        }
        // The width is the slot per unhidden point, shrunk by the gap percentage. For example, an
        // axis length of 300 with 6 points, 1 of them hidden, gives 60, and a gap width of 150
        // gives 60 / 2.5 = 24.
        this.setWidth(TypeHelper.convert(Double.valueOf((double) (plotArea.getLength() / (chart.getPoints().size() - hiddenPoints)) / (1.0F + chart.getSeries().getGapWidth() / 100.0F)), 14));
        this.minSeries = this.findMinPoint();
        this.firstValidSeries = this.findFirstVisiblePoint();
        this.lastValidSeries = this.findLastVisiblePoint();
        if (this.markLayoutValid())
            this.setHeight(MathUtil.abs(this.lastValidSeries.getAbsoluteY() - this.firstValidSeries.getAbsoluteY()));

        barLayout.layout(sizeAvailable);
    }

    @Override
    protected void onPositionUpdate(ValueRange value) {
        if (this.markLayoutValid()) {
            barLayout.setOffsetX(this.minSeries.getAbsoluteX() - this.getWidth32() / 2.0f);

            // The top edge is the smaller of the two end Y values, so the offset is correct
            // whichever end lies higher.
            barLayout.setOffsetY((this.firstValidSeries.getAbsoluteY() <= this.lastValidSeries.getAbsoluteY()) ? this.firstValidSeries.getAbsoluteY() : this.lastValidSeries.getAbsoluteY());
        }
        ChartElement3[] children = this.getChildren();
        for (ChartElement3 child : children) {
            child.invalidatePosition();
        }
    }

    private DataPoint findMinPoint() {
        DataPoint min = null;
        for (DataPoint ser : this.series) {
            if ((ser != null) && !ser.getSeriesElement().isEffectivelyVisible()) {
                if (min == null) min = ser;
                else if (ser.getAbsoluteY() < min.getAbsoluteY()) min = ser;
            }
        }
        return min;
    }

    private DataPoint findFirstVisiblePoint() {
        for (int i = 0; i < series.length; i++) {
            if (series[i].isVisible6()) return this.series[i];
        }
        return null;
    }

    private DataPoint findLastVisiblePoint() {
        for (int i = series.length - 1; i >= 0; i--) {
            if (series[i].isVisible6()) return this.series[i];
        }
        return null;
    }

    @Override
    protected void draw() {
        if (this.markLayoutValid()) {
            RectangleF2 loc = new RectangleF2(barLayout.getAbsoluteX(), barLayout.getAbsoluteY(), this.getWidth32(), this.getHeight31());
            boolean direction = this.firstValidSeries.getAbsoluteY() > this.lastValidSeries.getAbsoluteY();
            // UpDownBar calculation
            if (!chart.drawUpDownBar(loc.toRectangle(), direction))
                chart.renderUpDownBar(loc.toRectangle(), direction);
        }
    }
}
