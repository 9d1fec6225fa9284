/*
 * Lays out a doughnut chart as concentric rings, one pie layout per chart, inside a square area.
 * The constructor builds the rings from the first chart's settings; onLayout gives each ring an
 * equal share of the band between the hole and the outer edge, and onPositionUpdate centers every
 * ring in the available area.
 */
package com.belvovio.signature.internal.slides;

class DoughnutLayout extends ChartElement3 {
    private final PieChartLayout2[] segments;
    private int holeSize;
    private int explosion;

    public final int getHoleSize() {
        return holeSize;
    }

    /**
     * Angle and hole size come from the first chart only, masked to 16 and 8 bits, so the hole
     * size lies in 0..255. Only the last, outermost ring gets the explosion value; inner rings get
     * -1. With no charts there are no rings, and hole size and explosion stay 0.
     */
    public DoughnutLayout(ChartModel[] charts) {
        if (charts.length > 0) {
            ChartSeries series = charts[0].getSeries();
            int firstSliceAngle = series.getFirstSliceAngle();
            firstSliceAngle &= 0xffff;
            holeSize = series.getDoughnutHoleSize();
            holeSize &= 0xff;
            segments = new PieChartLayout2[charts.length];
            for (int i = 0; i < charts.length; i++) {
                PieChartLayout2 pieChart;
                if (i == charts.length - 1) {
                    explosion = charts[i].getSeries().getExplosion();
                    pieChart = new PieChartLayout2(firstSliceAngle, explosion, charts[i].getPoints().toArray(new ChartElementParent[0]));
                } else {
                    pieChart = new PieChartLayout2(firstSliceAngle, -1, charts[i].getPoints().toArray(new ChartElementParent[0]));
                }
                segments[i] = pieChart;
                addChild(pieChart);
            }
        } else {
            segments = new PieChartLayout2[0];
        }
    }

    @Override
    protected void onLayout(ValueRange available) {
        RectangleF2 layoutBounds = ((RectangleF2) available).toSquare();
        float radius = layoutBounds.getWidth() / 2;
        float innerPart = holeSize / 100f;
        float outerPart = 1 - innerPart;
        float scale = 1 / (1 + explosion / 100f);
        innerPart *= scale;
        outerPart *= scale;
        float holeRadius = radius * innerPart;
        float singleSegmentLayoutBR = radius * outerPart / segments.length;
        for (PieChartLayout2 segment : segments) {
            segment.setBounds(createSegment(holeRadius, layoutBounds, singleSegmentLayoutBR));
            holeRadius += singleSegmentLayoutBR;
        }
    }

    /**
     * Returns the ring's square, with a side twice its outer radius, centered in the layout
     * bounds, and carries the inner radius as the first value.
     */
    private static WeightedRectangle createSegment(float holeRadius, RectangleF2 layoutBounds, float singleSegmentRadius) {
        float radius = holeRadius + singleSegmentRadius;
        RectangleF2 fullSegment = layoutBounds.centerAt(radius * 2, radius * 2);
        return new WeightedRectangle(holeRadius, fullSegment.getWidth(),
                fullSegment.getHeight(), fullSegment.getX(), fullSegment.getY());
    }

    @Override
    protected void onPositionUpdate(ValueRange available) {
        for (PieChartLayout2 segment : segments) {
            float x = available.getWidth() - segment.getWidth32();
            float y = available.getHeight() - segment.getHeight31();
            segment.setOffsetX(x / 2);
            segment.setOffsetY(y / 2);
            segment.invalidatePosition();
        }
    }

    @Override
    protected void draw() {
        ChartElement3[] elements = getChildren();
        for (ChartElement3 chartElement : elements) {
            chartElement.onDetached();
        }
    }
}
