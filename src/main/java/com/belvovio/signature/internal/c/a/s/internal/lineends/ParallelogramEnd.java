package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.drawing.shapes.PathSink;

public class ParallelogramEnd extends StrokeEndBase {
    /**
     * draw segment
     * @param g         PathSink
     * @param px1       float
     * @param py1       float
     * @param p1x       float
     * @param p1y       float
     * @param p2x       float
     * @param p2y       float
     * @param p3x       float
     * @param p3y       float
     */
    @Override
    protected void drawSegment(PathSink g, float px1, float py1, float p1x, float p1y, float p2x, float p2y, float p3x, float p3y) {
        // (u, v) is the junction shifted by the outer vector turned 90°. Outer (0,2) at junction
        // (5,5) gives (3,5).
        float u = p1x - py1;
        float v = p1y + px1;

        // Corners go junction+p2, shifted+p2, shifted+p3, junction+p3, so opposite edges are
        // parallel and no edges cross.
        g.moveTo(p1x + p2x, p1y + p2y);
        g.lineTo3(u + p2x, v + p2y);
        g.lineTo3(u + p3x, v + p3y);
        g.lineTo3(p1x + p3x, p1y + p3y);
        g.closePath3();
    }
}
