/*
 * Builds an arc cap: prepare centres a circle of radius strokeWidth on innerStartPoint, finds
 * where the left and right end outlines cross it and trims the path's end sides by those counts;
 * finish adds the crossing points and the inherited draw traces the circle. prepare must run
 * first, because finish and draw read the fields it sets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;

public class ArcCap extends CircleCap {
    public ArcCap(float lineWidth, GraphicsPath2 path, FloatPoint startPoint, FloatPoint endPoint, FloatPoint outerStart, FloatPoint outerEnd) {
        super(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
    }

    @Override
    public void prepare() {
        // setCircle uses only its second argument, so the circle's centre is innerStartPoint.
        setCircle(innerEndPoint, innerStartPoint);
        // find intersection
        startIntersection = findCircleIntersection(endSide.getLeft().fromStart());
        endIntersection = findCircleIntersection(endSide.getRight().fromStart());
        // remove segments
        trimEnd(path.getEndSide().getLeft(), startIntersection.getCount());
        trimEnd(path.getEndSide().getRight(), endIntersection.getCount());
    }

    @Override
    public void finish() {
        // A null point means no crossing was found, so that side lost every entry walked and
        // nothing is added for it.
        if (startIntersection.getPoint() != null) {
            path.lineTo(startIntersection.getPoint().getX(), startIntersection.getPoint().getY());
        }
        if (endIntersection.getPoint() != null) {
            path.addEndRight(endIntersection.getPoint().getX(), endIntersection.getPoint().getY());
        }
    }
}
