/*
 * Draws a closed four-point outline around the line end, whose reach is the length that a
 * ScaleFactorCalculator built on the transform and line style returns for one unit.
 */
package com.belvovio.signature.internal.c.a.s.internal.lineends;

import com.belvovio.signature.internal.c.a.s.internal.scaling.ScaleFactorCalculator;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

import java.awt.geom.AffineTransform;

public class LineOffsetEnd extends ShapeEndBase {
    private final ScaleFactorCalculator offsetter;

    public LineOffsetEnd(AffineTransform affine, LineStyle lineStyle) {
        this.offsetter = new ScaleFactorCalculator(affine, lineStyle, false);
    }

    @Override
    protected void drawEndPath(PathSink g, float lineEndX, float lineEndY, float rightX, float rightY, float leftX, float leftY) {
        // Recomputed on each call; for a delta d with right (1,0), left (-1,0) and the end at the
        // origin, the points are (0,d), (d,0), (0,-d), (-d,0), a diamond.
        final float delta = offsetter.scaleLength(1.0f);

        g.moveTo(lineEndX - delta * rightY, lineEndY + delta * rightX);
        g.lineTo3(lineEndX + delta * rightX, lineEndY + delta * rightY);
        g.lineTo3(lineEndX + delta * rightY, lineEndY - delta * rightX);
        g.lineTo3(lineEndX + delta * leftX, lineEndY + delta * leftY);
        g.closePath3();
    }
}
