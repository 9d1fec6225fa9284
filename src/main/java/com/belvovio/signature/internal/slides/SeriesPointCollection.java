/*
 * Draws a series as a line through a fixed set of point elements. The constructor creates one
 * AdjustmentState per point and registers each as a child; layout takes the given size and lays
 * out every point with it, a position update invalidates each child's position, and draw joins
 * consecutive point coordinates into one path stroked in a darkened series colour.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

class SeriesPointCollection extends ChartElement3 {
    private ChartModel owner;

    /**
     * pointCount fixes the array length for the object's lifetime; the points are also added as
     * children so onPositionUpdate reaches them.
     */
    SeriesPointCollection(int pointCount, ChartModel owner) {
        this.owner = owner;
        points = new AdjustmentState[pointCount];
        for (int i = 0; i < points.length; ++i) {
            points[i] = new AdjustmentState();
            addChild(points[i]);
        }
    }

    @Override
    protected void onLayout(ElementSize size) {
        setWidth(size.getWidth());
        setHeight(size.getHeight());

        AdjustmentState[] points = markLayoutValid();
        for (AdjustmentState point : points) {
            point.layout(size);
        }
    }

    @Override
    protected void onPositionUpdate(ElementSize size) {
        for (ChartElement3 child : getChildren())
            child.invalidatePosition();
    }

    private AdjustmentState[] points;

    final AdjustmentState[] markLayoutValid()
    {
        return points;
    }

    @Override
    protected void draw() {
        // The series colour is darkened by 0.25 and then made fully opaque with alpha 255.
        ColorValue strokeColor = ChartShadeHelper.darkenColor(owner.getSeries().getSeriesColor().cloneValue(), 0.25).cloneValue();

        ColorValue.fromArgb(255, strokeColor.cloneValue()).copyTo(strokeColor);

        LineFormatData pen = new LineFormatData(strokeColor.cloneValue(), 0.1f);

        pen.setCapStyle((byte) 2);

        GraphicsPath2 path = new GraphicsPath2();
        try {
            // n points give n - 1 segments; with fewer than two the path stays empty.
            for (int i = 1; i < points.length; ++i) {
                path.addLine(new PointF2(points[i - 1].getX(), points[i - 1].getY()),
                        new PointF2(points[i].getX(), points[i].getY()));
            }

            // The clone is what gets drawn, while the original path is disposed in finally even if
            // drawing throws.
            GraphicsPath2 cloned = (GraphicsPath2)path.deepClone();
            owner.getChart().getRenderer().drawPath(cloned, pen, new FillBrush(ColorValue.EMPTY.cloneValue()));
        } finally {
            if (path != null)
                path.dispose();
        }
    }
}
