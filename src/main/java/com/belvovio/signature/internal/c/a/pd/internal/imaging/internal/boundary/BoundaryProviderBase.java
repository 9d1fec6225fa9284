/*
 * Computes an axis-aligned bounding rectangle from points that each subclass feeds in through
 * collectPoints. computeBounds seeds an inverted min and max pair and passes them as one-element
 * arrays that subclasses update. It then turns the result into a rectangle, or into the empty one.
 * The two expand helpers move a stored corner outward by half a line weight around a point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.boundary;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Paint2;

public abstract class BoundaryProviderBase<TSpec> implements BoundaryProvider {
    protected final TSpec spec;
    public static final float HALF = 0.5f;

    protected BoundaryProviderBase(TSpec spec) {
        this.spec = spec;
    }

    @Override
    public final RectangleF2 getBounds()
    {
        // No style is passed, so the path and text providers use a zero line weight.
        return computeBounds(null);
    }

    @Override
    public final RectangleF2 computeBounds(Paint2 style) {
        PointF2 min = new PointF2(), max = new PointF2();
        // Starting min at the largest float and max at the most negative one lets the first
        // collected point replace both.
        min.setX(Float.MAX_VALUE);
        min.setY(Float.MAX_VALUE);
        max.setX(-Float.MAX_VALUE);
        max.setY(-Float.MAX_VALUE);

        PointF2[] minOut = new PointF2[] {min};
        PointF2[] maxOut = new PointF2[] {max};
        boolean[] hasPoints = new boolean[] {false};
        collectPoints(style, minOut, maxOut, hasPoints);
        minOut[0].CloneTo(min);
        maxOut[0].CloneTo(max);

        if (!hasPoints[0])
        {
            return RectangleF2.getEmpty();
        }

        RectangleF2 rectangle = new RectangleF2();
        rectangle.setLeft(min.getX());
        rectangle.setTop(min.getY());
        rectangle.setRight(max.getX());
        rectangle.setBottom(max.getY());

        // One point with zero weight gives zero width and so an empty result; with weight 2, point
        // (5,5) gives left 4, right 6, a 2 by 2 rectangle.
        if (rectangle.getWidth() <= 0 || rectangle.getHeight() <= 0)
        {
            return RectangleF2.getEmpty();
        }

        return rectangle;
    }

    @Override
    public  abstract void collectPoints(Paint2 style, PointF2[] min, PointF2[] max, boolean[] hasPoints);

    /**
     * Only raises the stored point, to x and y plus half the weight; callers pass the max array,
     * so weight 4 at x 10 lifts a max x below 12 to 12.
     */
    protected final void expandMin(PointF2[] min, float x, float y, float lineWeight) {
        float frameWeight = HALF * lineWeight;
        if (min[0].getX() < x + frameWeight) min[0].setX(x + frameWeight);
        if (min[0].getY() < y + frameWeight) min[0].setY(y + frameWeight);
    }

    /**
     * Only lowers the stored point, to x and y minus half the weight; callers pass the min array,
     * so weight 4 at x 10 pulls a min x above 8 down to 8.
     */
    protected final void expandMax(PointF2[] max, float x, float y, float lineWeight) {
        float frameWeight = HALF * lineWeight;
        if (max[0].getX() > x - frameWeight) max[0].setX(x - frameWeight);
        if (max[0].getY() > y - frameWeight) max[0].setY(y - frameWeight);
    }
}
