/*
 * Lays out a pie-of-pie chart: a main pie, a proportional label set placed in a second region, and
 * optional series lines joining the two. The constructor creates the children and makes the first
 * series point visible. onLayout and onPositionUpdate both call splitPieBounds to split the plot
 * rectangle into the two regions. onLayout then sizes the children, and onPositionUpdate offsets
 * them. Series lines exist only when the series has them and the label set is not effectively
 * visible, and they are redrawn on each position update.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class PieOfPieChart extends PieSplitLayout {
    private final PieChartLayout3 pieSeries;
    private final ProportionalLayout labelSet;
    private SeriesLinesLayout seriesLines;

    public PieOfPieChart(ChartSeriesWrapper cache) {
        super(cache);
        cache.getSeries().getType();
        this.pieSeries = new PieChartLayout3(this.isEffectivelyVisible(), cache.getSeries(), this.markLayoutValid());
        // The first point is made visible only if the series has any points; an empty series skips
        // this.
        if (this.pieSeries.getSeriesPoints().length > 0) {
            this.pieSeries.getSeriesPoints()[0].setVisible(true);
        }

        // The label set works on the sorted descendants and uses the same total value as this
        // layout.
        this.labelSet = new ProportionalLayout(this.getSortedDescendants());
        this.labelSet.setTotalValue(this.getTotalValue());
        if (cache.getSeries().hasSeriesLines() && !this.labelSet.isEffectivelyVisible()) {
            this.seriesLines = new SeriesLinesLayout(cache);
            this.addChild(this.seriesLines);
        }

        this.addChild(this.pieSeries);
        this.addChild(this.labelSet);
    }

    @Override
    protected void onLayout(SizeF2 size) {
        RectangleF2 totalSize = (RectangleF2) size;
        RectangleF2 pieRect = null;
        RectangleF2 seriesRect = null;
        // splitPieBounds returns both rectangles through one-element arrays; the null locals only
        // seed those arrays.
        RectangleF2[] pieRects = new RectangleF2[]{pieRect};
        RectangleF2[] seriesRects = new RectangleF2[]{seriesRect};
        this.splitPieBounds(totalSize, pieRects, seriesRects);
        pieRect = pieRects[0];
        seriesRect = seriesRects[0];
        this.pieSeries.layout(pieRect);
        this.labelSet.layout(seriesRect);
        if (this.seriesLines != null) {
            // Series lines get the whole plot rectangle because they span both regions.
            this.seriesLines.layout(totalSize);
        }

    }

    @Override
    protected void onPositionUpdate(SizeF2 size) {
        RectangleF2 totalSize = (RectangleF2) size;
        RectangleF2 pieRect = null;
        RectangleF2 seriesRect = null;
        RectangleF2[] pieRects = new RectangleF2[]{pieRect};
        RectangleF2[] seriesRects = new RectangleF2[]{seriesRect};
        this.splitPieBounds(totalSize, pieRects, seriesRects);
        pieRect = pieRects[0];
        seriesRect = seriesRects[0];
        // Each child's offset is the difference between its region's getWidth33/getHeight32 and
        // those of the whole plot rectangle.
        this.pieSeries.setOffsetX(pieRect.getWidth33() - totalSize.getWidth33());
        this.pieSeries.setOffsetY(pieRect.getHeight32() - totalSize.getHeight32());
        this.pieSeries.invalidatePosition();
        this.labelSet.setOffsetX(seriesRect.getWidth33() - totalSize.getWidth33());
        this.labelSet.setOffsetY(seriesRect.getHeight32() - totalSize.getHeight32());
        this.labelSet.invalidatePosition();
        // The conditions match the constructor's, plus at least one series point, because the
        // lines start from the first slice.
        if (this.seriesLines != null && !this.labelSet.isEffectivelyVisible() && this.pieSeries.getSeriesPoints().length > 0) {
            // Connect the first pie slice to the left edge of the secondary pie.
            PointF2 firstPieLeft = new PointF2();
            PointF2 firstPieRight = new PointF2();
            PointF2[] leftPoints = new PointF2[]{firstPieLeft};
            PointF2[] rightPoints = new PointF2[]{firstPieRight};
            // findExtremes returns the first slice's left and right points through one-element
            // arrays, which are then copied back into the locals.
            this.findExtremes(this.pieSeries.getSeriesPoints()[0], leftPoints, rightPoints);
            leftPoints[0].copyTo(firstPieLeft);
            rightPoints[0].copyTo(firstPieRight);
            PointF2 lblTopLeft = new PointF2(this.labelSet.getAbsoluteX(), this.labelSet.getAbsoluteY());
            PointF2 lblBottomLeft = new PointF2(this.labelSet.getAbsoluteX(), this.labelSet.getAbsoluteY() + this.labelSet.getHeight31());
            // The lines join the slice's two extreme points to the label set's top-left corner and
            // to a point one label-set height below it.
            this.seriesLines.drawLine(firstPieLeft.getPoint(), firstPieRight.getPoint(), lblTopLeft.getPoint(), lblBottomLeft.getPoint());
            this.seriesLines.invalidatePosition();
        }

    }

    // Splits the plot area into the main pie, the gap and the secondary pie, scaled down to fit the height.
    private void splitPieBounds(RectangleF2 totalSize, RectangleF2[] pieRect, RectangleF2[] seriesRect) {
        // Both options become fractions of the main pie's size: gap width divided by 400, and
        // second pie size, masked to an unsigned 16-bit value, divided by 200.
        float gapWidth = (float) this.getSeriesGroup().getOptions().getGapWidth() / 400.0F;
        float splitSizeValue = (float) (this.getSeriesGroup().getOptions().getSecondPieSize() & '\uffff') / 200.0F;
        // The width is shared by the pie (weight 1), the gap and the second region so that
        // together they fill it. With gap width 100 and size 75 the fractions are 0.25 and 0.375,
        // and a width of 400 gives a base of about 246.2: a 246.2 pie and a 92.3 by 184.6 second
        // region.
        float commonBase = totalSize.getWidth() / (1.0F + gapWidth + splitSizeValue);
        float pieSize = 1.0F * commonBase;
        float seriesWidth = splitSizeValue * commonBase;
        float seriesHeight = seriesWidth * 2.0F;
        float heightLimit = totalSize.getHeight();
        // If the taller of the two exceeds the height, the base is rescaled to fit exactly. At
        // height 200 the base becomes 200, giving a 200 pie, a 75 by 150 second region and a 50
        // gap.
        if (heightLimit < MathUtil.max(pieSize, seriesHeight)) {
            commonBase *= heightLimit / MathUtil.max(pieSize, seriesHeight);
            pieSize = 1.0F * commonBase;
            seriesWidth = splitSizeValue * commonBase;
            seriesHeight = 2.0F * seriesWidth;
        }

        float gap = gapWidth * commonBase;
        // Leftover width is split evenly on both sides, so the example gives (400 - 200 - 50 - 75)
        // / 2 = 37.5, and each region is centred vertically.
        float xMargin = totalSize.getWidth33() + (totalSize.getWidth() - pieSize - gap - seriesWidth) / 2.0F;
        pieRect[0] = new RectangleF2(pieSize, pieSize, xMargin, totalSize.getHeight32() + (totalSize.getHeight() - pieSize) / 2.0F);
        seriesRect[0] = new RectangleF2(seriesWidth, seriesHeight, xMargin + pieRect[0].getWidth() + gap, totalSize.getHeight32() + (totalSize.getHeight() - seriesHeight) / 2.0F);
    }
}
