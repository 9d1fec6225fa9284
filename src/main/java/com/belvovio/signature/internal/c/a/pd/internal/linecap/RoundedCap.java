/*
 * Adds a triangular cap on the start side. prepare calls computeTriangleEdges with endPoint and
 * startPoint and takes Intersections from nextSegment on the saved left and right start outlines,
 * walked from their start. It then trims those counts from the live start sides. finish adds the
 * found points with addStartLeft and addStartRight, and prepare must run before finish and draw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;

public class RoundedCap extends BoxCap {
    public RoundedCap(float lineWidth, GraphicsPath2 path, FloatPoint startPoint, FloatPoint endPoint, FloatPoint outerStart, FloatPoint outerEnd) {
        super(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
    }

    @Override
    public void prepare() {
        computeTriangleEdges(endPoint, startPoint);

        // find intersection
        edgeStart = nextSegment(startSide.getLeft().fromStart());
        edgeEnd = nextSegment(startSide.getRight().fromStart());
        // remove segments
        trimStart(path.getStartSide().getLeft(), edgeStart.getCount());
        trimStart(path.getStartSide().getRight(), edgeEnd.getCount());
    }

    @Override
    public void finish() {
        if (edgeStart.getPoint() != null) {
            path.addStartLeft(edgeStart.getPoint().getX(), edgeStart.getPoint().getY());
        }
        if (edgeEnd.getPoint() != null) {
            path.addStartRight(edgeEnd.getPoint().getX(), edgeEnd.getPoint().getY());
        }
    }

    @Override
    public void draw() {
        // The trace visits vertexB, vertexC, then vertexA, and draw itself adds no segment back to
        // vertexB.
        path.moveTo(vertexB.getX(), vertexB.getY());
        path.lineTo(vertexC.getX(), vertexC.getY());
        path.lineTo(vertexA.getX(), vertexA.getY());
    }
}
