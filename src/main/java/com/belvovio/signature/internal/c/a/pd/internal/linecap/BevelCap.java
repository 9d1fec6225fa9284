/*
 * Adds a triangular cap on the end side. prepare takes the vertices from computeTriangleEdges for
 * innerEndPoint and innerStartPoint and swaps vertexB and vertexC in place. It then takes an
 * Intersection from nextSegment on each saved end outline, walked from its end, and trims that
 * many entries from the live end sides. finish adds the found points, and draw traces the
 * triangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;

public class BevelCap extends BoxCap {
    public BevelCap(float lineWidth, GraphicsPath2 path, FloatPoint startPoint, FloatPoint endPoint, FloatPoint outerStart, FloatPoint outerEnd) {
        super(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
    }

    @Override
    public void prepare() {
        computeTriangleEdges(innerEndPoint, innerStartPoint);
        swapPoints(vertexB, vertexC);
        // find intersection
        edgeStart = nextSegment(endSide.getLeft().fromEnd());
        edgeEnd = nextSegment(endSide.getRight().fromEnd());
        // remove segments
        trimEnd(path.getEndSide().getLeft(), edgeStart.getCount());
        trimEnd(path.getEndSide().getRight(), edgeEnd.getCount());
    }

    @Override
    public void finish() {
        if (edgeStart.getPoint() != null) {
            path.lineTo(edgeStart.getPoint().getX(), edgeStart.getPoint().getY());
        }
        if (edgeEnd.getPoint() != null) {
            path.addEndRight(edgeEnd.getPoint().getX(), edgeEnd.getPoint().getY());
        }
    }

    @Override
    public void draw() {
        // The trace runs vertexB, vertexA, vertexC; after the swap in prepare, it starts from the
        // vertex computeTriangleEdges stored as vertexC.
        path.moveTo(vertexB.getX(), vertexB.getY());
        path.lineTo(vertexA.getX(), vertexA.getY());
        path.lineTo(vertexC.getX(), vertexC.getY());
    }
}
