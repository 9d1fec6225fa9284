/*
 * Computes the axis-aligned bounding rectangle of a glyph path by walking its diagram tree and
 * widening a running min/max box with every point it meets. The walk inherited from DiagramWalker
 * calls onVisit for polyline and transform nodes. A polyline adds all of its points, and a
 * transform adds the four corners of its matrix. Both routes go through onEnter. calculate builds
 * a new calculator for each call, so the bounds always start empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

public class BoundsCalculator extends DiagramWalker {
    public static RectangleF2 calculate(GlyphPath path) {
        BoundsCalculator calculator = new BoundsCalculator();
        calculator.walk((DiagramNode) path);
        // The rectangle is the min corner plus the extent: points (2,5) and (7,1) give x=2, y=1,
        // width 5, height 4. If the walk meets no point, the fields keep their zero defaults and
        // the result is an empty rectangle at the origin.
        return new RectangleF2(calculator.minX, calculator.minY, calculator.maxX - calculator.minX, calculator.maxY - calculator.minY);
    }

    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    /**
     * Stays false until the first point arrives, so onEnter seeds all four bounds from that point
     * instead of comparing it against the zero defaults.
     */
    private boolean hasPoint;

    private BoundsCalculator() {
    }

    @Override
    public void onVisit(Polyline polyline) {
        for (int i = 0; i < polyline.getPoints().size(); i++) {
            onEnter(((PointF2) polyline.getPoints().get_Item(i)).getPoint().getPoint());
        }
    }

    @Override
    public void onVisit(Transform2D transform) {
        onEnter(transform.getMatrix().getCorner1().getPoint());
        onEnter(transform.getMatrix().getCorner2().getPoint());
        onEnter(transform.getMatrix().getCorner3().getPoint());
        onEnter(transform.getMatrix().getCorner4().getPoint());
    }

    private void onEnter(PointF2 point) {
        if (!hasPoint) {
            minX = maxX = point.getX();
            minY = maxY = point.getY();
            hasPoint = true;
            return;
        }

        if (point.getX() > maxX) {
            maxX = point.getX();
        }

        if (point.getY() > maxY) {
            maxY = point.getY();
        }

        if (point.getX() < minX) {
            minX = point.getX();
        }

        if (point.getY() < minY) {
            minY = point.getY();
        }
    }
}
