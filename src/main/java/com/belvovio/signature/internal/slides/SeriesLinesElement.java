/*
 * Chart element tied to one series wrapper, and visible only while that series reports series
 * lines. When drawn, it passes copies of its four corner points, with the element's absolute X and
 * Y, through ShapeGeometry.offsetPoint. It then asks the series to render one line for the left
 * pair of corners and one for the right pair.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;

class SeriesLinesElement extends ChartElement3
{
    private final ChartSeriesWrapper series;
    private PointF2 upperLeft = new PointF2();
    private PointF2 upperRight = new PointF2();
    private PointF2 lowerLeft = new PointF2();
    private PointF2 lowerRight = new PointF2();
    
    @Override
    public boolean isVisible6()
    {
        return series.getSeries().hasSeriesLines();
    }
    
    public SeriesLinesElement(ChartSeriesWrapper series)
    {
        this.series = series;
    }
    
    /**
     * The parameters share the fields' names, so the this-qualified operands are the stored
     * corners and the bare names are the caller's points.
     */
    public final void copyCorners(PointF2 upperLeft, PointF2 upperRight,
            PointF2 lowerLeft, PointF2 lowerRight)
    {
        upperLeft.copyFrom(this.upperLeft);
        upperRight.copyFrom(this.upperRight);
        lowerLeft.copyFrom(this.lowerLeft);
        lowerRight.copyFrom(this.lowerRight);
    }

    @Override
    protected void draw()
    {
        float originX = getAbsoluteX();
        float originY = getAbsoluteY();

        ShapeGeometry.offsetPoint(this.upperLeft.copy(), originX, originY).copyFrom(upperLeft);
        ShapeGeometry.offsetPoint(this.lowerLeft.copy(), originX, originY).copyFrom(lowerLeft);
        ShapeGeometry.offsetPoint(this.upperRight.copy(), originX, originY).copyFrom(upperRight);
        ShapeGeometry.offsetPoint(this.lowerRight.copy(), originX, originY).copyFrom(lowerRight);
        
        series.renderSeriesLine(this.upperLeft.copy(), this.lowerLeft.copy());
        series.renderSeriesLine(this.upperRight.copy(), this.lowerRight.copy());
    }
}
