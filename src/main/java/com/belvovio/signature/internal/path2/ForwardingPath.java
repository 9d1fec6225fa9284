/*
 * Writes secondary lines, moves and curve segments straight to the target consumer instead of
 * buffering them, while reverse-side segments left in the last contour are still written when the
 * path closes. Because drawFirstSide is empty, forward lists are never written here and are only
 * discarded when the contours are cleared.
 */
package com.belvovio.signature.internal.path2;

import com.belvovio.signature.internal.core.imaging.common.internal.render.PathConsumer;

public class ForwardingPath extends PathBuilder {
    public ForwardingPath(float width, PathConsumer target, int leftJoin, int rightJoin, int miterLimit) {
        super(width, target, leftJoin, rightJoin, miterLimit);
    }

    @Override
    public void moveToSecondary(float x, float y) {
        target.moveTo(x, y);
    }

    @Override
    public void lineToSecondary(float x, float y) {
        target.lineTo(x, y);
    }

    @Override
    public void quadTo(float xhandle, float yhandle, float xto, float yto, float xend, float yend) {
        // The first two arguments are dropped; only the control and end points reach the target.
        target.quadTo(xto, yto, xend, yend);
    }

    @Override
    public void cubicTo(float xfrom, float yfrom, float xc1, float yc1, float xc2, float yc2, float xto, float yto) {
        target.cubicTo(xc1, yc1, xc2, yc2, xto, yto);
    }

    @Override
    public void closePath() {
        if (!contours.isEmpty()) {
            drawSecondSide(getCurrentContour());
            contours.clear();
        }
        target.closePath();
    }

    @Override
    protected void drawFirstSide(PathStep contour) {
    }
}
