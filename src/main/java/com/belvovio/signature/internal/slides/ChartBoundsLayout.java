/*
 * Tracks the lowest and highest visible data points of a series as two child markers, and passes
 * their locations to the chart model to draw a high-low line. The markers exist only when the
 * series is non-empty, and each starts with a NaN Y offset that stands for "unset". Each position
 * update scans the series: the first visible point seeds a marker's X and Y, and later points move
 * only its Y when their absolute Y is lower or higher. When layout is marked valid, both marker
 * locations go to renderHiLowLine.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

class ChartBoundsLayout extends ChartElement3 {

    /**
     * Null when the series is null or empty, so every use checks hasSeries or null first.
     */
    private AdjustmentState minPoint;
    private AdjustmentState maxPoint;
    private DataPoint[] series;
    private ChartModel chart;

    @Override
    public int getPriority() {
        return 2;
    }

    public final boolean hasSeries() {
        return series != null && series.length > 0;
    }

    public ChartBoundsLayout(ChartModel chart, DataPoint[] series) {
        this.chart = chart;
        this.series = series;
        if (hasSeries()) {

            minPoint = new AdjustmentState();
            minPoint.setOffsetY(Float.NaN);
            maxPoint = new AdjustmentState();
            maxPoint.setOffsetY(Float.NaN);
            addChild(minPoint);
            addChild(maxPoint);
        }
    }

    @Override
    protected void onLayout(ValueRange size) {
        if (hasSeries()) {
            minPoint.layout(size);
            maxPoint.layout(size);
        }
    }

    @Override
    protected void onPositionUpdate(ValueRange size) {
        if (hasSeries()) {
            for (DataPoint point : series) {
                if (point != null && point.isVisible6()) {
                    // NaN means no visible point has set this marker yet, so the first visible
                    // point supplies both X and Y.
                    if (SingleUtils.isNaN(minPoint.getOffsetY()))
                    {
                        minPoint.setOffsetX(point.getOffsetX());
                        minPoint.setOffsetY(point.getOffsetY());
                    }
                    // After seeding, only Y moves, so the marker keeps the X of the first visible
                    // point.
                    if (point.getAbsoluteY() < minPoint.getAbsoluteY())
                    {
                        minPoint.setOffsetY(point.getOffsetY());
                    }
                    if (SingleUtils.isNaN(maxPoint.getOffsetY()))
                    {
                        maxPoint.setOffsetX(point.getOffsetX());
                        maxPoint.setOffsetY(point.getOffsetY());
                    }
                    if (point.getAbsoluteY() > maxPoint.getAbsoluteY())
                    {
                        maxPoint.setOffsetY(point.getOffsetY());
                    }
                }

            }

        }

        // Runs even without a series, so any children still get their positions recomputed.
        for (ChartElement3 child : getChildren())
            child.invalidatePosition();
    }

    @Override
    protected void markLayoutValid() {
        if (minPoint != null && maxPoint != null)
        {
            chart.renderHiLowLine(minPoint.getBounds().getLocation(), maxPoint.getBounds().getLocation());
        }
    }

}
