package com.belvovio.signature.internal.c.a.i.internal.bounds;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxOutline;

/**
 * Implements identification of bounds of the element.
 *
 * @param <TSpec> the type of the element specification
 */
public abstract class BoundaryIdentifier<TSpec> implements IBoundaryIdentifier {
    protected final TSpec spec;
    public final static float HALF = 1f / 2f;

    protected BoundaryIdentifier(TSpec spec) {
        this.spec = spec;
    }

    @Override
    public final RectangleF getBounds() {
        // Measures without an outline, so no stroke widening is applied.
        return getBounds(null);
    }

    /**
     * Calculate the bounds of this instance.
     *
     * @param outline The outline.
     */
    @Override
    public final RectangleF getBounds(CmxOutline outline) {
        // Start from an inverted range so that any accumulated point narrows it.
        PointF minPoint = new PointF();
        minPoint.setX(Float.MAX_VALUE);
        minPoint.setY(Float.MAX_VALUE);

        PointF maxPoint = new PointF();
        maxPoint.setX(-Float.MAX_VALUE);
        maxPoint.setY(-Float.MAX_VALUE);

        PointF[] pMinPoint = new PointF[]{minPoint};
        PointF[] pMaxPoint = new PointF[]{maxPoint};

        // Stays false when no element contributed, so the sentinel extremes are never returned as
        // bounds.
        boolean[] pFound = new boolean[]{false};
        accumulateBounds(outline, pMinPoint, pMaxPoint, pFound);

        // Implementations may replace the array slots, so the results are read back from them.
        pMinPoint[0].CloneTo(minPoint);
        pMaxPoint[0].CloneTo(maxPoint);
        boolean found = pFound[0];
        if (!found) {
            return RectangleF.getEmpty();
        }

        RectangleF bounds = new RectangleF();
        bounds.setLeft(minPoint.getX());
        bounds.setTop(minPoint.getY());
        bounds.setRight(maxPoint.getX());
        bounds.setBottom(maxPoint.getY());
        // A zero or negative extent, such as a single point with no stroke, yields the empty
        // rectangle.
        return (bounds.getWidth() <= 0) || (bounds.getHeight() <= 0) ? RectangleF.getEmpty() : bounds;
    }

    /**
     * Calculate the bounds of this instance.
     *
     * @param outline The outline.
     * @param minPoint The minimum point.
     * @param maxPoint The maximum point.
     * @param found True, if has found.
     */
    @Override
    public abstract void accumulateBounds(CmxOutline outline, PointF[] minPoint, PointF[] maxPoint, boolean[] found);

    /**
     * Raises the stored point to at least (x + r, y + r), where r is half the stroke width.
     * Callers pass the running maximum here, so a stroke of 4 at x = 10 gives 12.
     */
    protected final void expandMin(PointF[] point, float x, float y, float strokeWidth) {
        float r = strokeWidth * HALF;
        if (point[0].getX() < x + r) {
            point[0].setX(x + r);
        }
        if (point[0].getY() < y + r) {
            point[0].setY(y + r);
        }
    }

    /**
     * Lowers the stored point to at most (x - r, y - r). Callers pass the running minimum here, so
     * a stroke of 4 at x = 10 gives 8.
     */
    protected final void expandMax(PointF[] point, float x, float y, float strokeWidth) {
        float r = strokeWidth * HALF;
        if (point[0].getX() > x - r) {
            point[0].setX(x - r);
        }
        if (point[0].getY() > y - r) {
            point[0].setY(y - r);
        }
    }
}
