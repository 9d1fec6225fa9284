/*
 * Computes the axis-aligned box around every point a path iterator yields, including curve control
 * points, so the box can be larger than the drawn curve.
 */
package com.belvovio.signature.internal.engine.imaging.graphics.internal.snap;

import com.belvovio.signature.internal.drawing4.RectangleF2;

import java.awt.geom.PathIterator;

public class BoundsCalculator {
    public static RectangleF2 computeBounds(PathIterator pi) {
        float x1 = 0;
        float y1 = 0;
        float x2 = 0;
        float y2 = 0;

        boolean init = true;
        float[] coords = new float[6];
        while (!pi.isDone()) {
            int segment = pi.currentSegment(coords);
            int pts = 0;
            switch (segment) {
                case PathIterator.SEG_CLOSE:
                    break;

                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    pts = 1;
                    break;

                case PathIterator.SEG_QUADTO:
                    pts = 2;
                    break;

                case PathIterator.SEG_CUBICTO:
                    pts = 3;
                    break;
            }

            if (pts > 0) {
                // The first segment that has points seeds both corners, so the box does not
                // wrongly include (0,0). A path with no points returns a zero-size box at (0,0).
                if (init) {
                    x1 = x2 = coords[0];
                    y1 = y2 = coords[1];
                }

                for (int i = 0; i < pts; i++) {
                    float x = coords[i * 2];
                    float y = coords[i * 2 + 1];
                    if (x < x1)
                        x1 = x;

                    if (y < y1)
                        y1 = y;

                    if (x > x2)
                        x2 = x;

                    if (y > y2)
                        y2 = y;
                }

                init = false;
            }

            pi.next();
        }

        // Width and height are max minus min. Example: points (2,5) and (7,1) give x 2, y 1, width
        // 5, height 4.
        return new RectangleF2(x1, y1, x2 - x1, y2 - y1);
    }
}
