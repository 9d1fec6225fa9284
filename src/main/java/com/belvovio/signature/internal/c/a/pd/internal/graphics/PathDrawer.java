/*
 * Replays a visited outline into a GraphicsPath2. Each PathVisitor callback goes to the matching
 * call on the canvas given at construction, so the canvas gathers the segments in the order they
 * are visited.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics;

import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.AffineMatrix3;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LineElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.PathVisitor;

public class PathDrawer implements PathVisitor {
    /**
     * Set once in the constructor; every visitor callback appends to this same canvas.
     */
    private GraphicsPath2 canvas;

    public PathDrawer(GraphicsPath2 canvas) {
        this.canvas = canvas;
    }

    @Override
    public void lineTo(LineSegment2 segment) {
        // Coordinates arrive as doubles and are narrowed to float, which is the precision the
        // canvas accepts.
        canvas.lineTo((float) segment.getX(), (float) segment.getY());
    }

    @Override
    public void moveTo(LineElement element) {
        canvas.moveTo((float) element.getX(), (float) element.getY());
    }

    @Override
    public void curveTo(AffineMatrix3 curve) {
        // The three coordinate pairs are passed in the order read, x0/y0, x1/y1, then x2/y2.
        canvas.curveTo((float) curve.getX0(), (float) curve.getY0(), (float) curve.getX1(), (float) curve.getY1(), (float) curve.getX2(), (float) curve.getY2());
    }

    @Override
    public void closePath() {
        canvas.closePath();
    }
}
