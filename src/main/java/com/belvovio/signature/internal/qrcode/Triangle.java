/*
 * Groups three contour frames with four corner points, a state code and a closed flag. The copy
 * constructor builds new Frame objects and new corner points, so the copy does not share these
 * objects with the source.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.internal.contour.Frame;
import com.belvovio.signature.internal.drawing4.PointF2;

public class Triangle {

    public Frame edgeA, edgeB, edgeC;
    public int state = 0;
    public PointF2 cornerA, cornerB, cornerC, cornerD;
    public boolean closed = false;

    public Triangle(Frame a, Frame b, Frame c) {

        cornerA = new PointF2(0, 0);
        cornerB = new PointF2(0, 0);
        cornerC = new PointF2(0, 0);
        cornerD = new PointF2(0, 0);

        edgeA = a;
        edgeB = b;
        edgeC = c;
    }

    public Triangle(Triangle t) {

        cornerA = new PointF2(0, 0);
        cornerB = new PointF2(0, 0);
        cornerC = new PointF2(0, 0);
        cornerD = new PointF2(0, 0);

        edgeA = new Frame(t.edgeA);
        edgeB = new Frame(t.edgeB);
        edgeC = new Frame(t.edgeC);
        state = t.state;
        closed = t.closed;
        // Corner values are copied into the freshly made points instead of reusing the source's
        // PointF2 objects.
        t.cornerA.copyTo(cornerA);
        t.cornerB.copyTo(cornerB);
        t.cornerC.copyTo(cornerC);
        t.cornerD.copyTo(cornerD);
    }

    /**
     * Three indices defaulting to -1; TemplateBlock.create reads first as a 1-based table index.
     */
    static class Indices {
        public int first = -1, second = -1, third = -1;

        public Indices() {
        }

        public Indices(int k, int m, int n) {
            first = k;
            second = m;
            third = n;
        }
    }
}
