/*
 * Converts a pen's dash settings into the objects a stroker uses. create returns a DashFlattener
 * that forwards visible pieces to the given sink, and it builds that flattener from a starting
 * phase (computePhase) and a scaled dash array (computeDashes). createCap picks the painter for
 * dash ends from the pen's dash cap code and transform.
 */
package com.belvovio.signature.internal.c.a.a.g.dash;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings.CurveEndAdapter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings.EllipsePainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings.EmptyPathPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings.LineEndAdapter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings.PathPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings.PolygonPainter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.componentmodel.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;
import com.belvovio.signature.internal.c.a.a.g.warp.PathAlignment;
import com.belvovio.signature.internal.c.a.a.g.warp.SymmetricAlignment;

/**
 * Factory helpers that build dash flatteners and dash caps from pen settings.
 */
public class DashFactory {


    /**
     * Builds a dash flattener from the pen metadata, or returns null when the pen draws no dashes.
     */
    public static DashFlattener create(Pen2 pen, GraphicsPath2 path, PathSink sink) {

        // Dash style 0 gives no flattener, and so does the single-entry style 5 case below, so
        // callers must check for a null return.
        if (pen.getDashStyle() == 0) {
            return null;
        }

        if (pen.getDashStyle() == 5 && pen.getDashPattern().length == 1) {
            return null;
        }

        float dashPhase = computePhase(pen, path.hasCurveSegment());
        float[] dashes = computeDashes(pen);
        return new DashFlattener(dashPhase, dashes, sink);
    }

    private static float computePhase(Pen2 pen, boolean closedPath) {
        float phase = pen.getDashOffset() * pen.getWidth();
        if (pen.getDashCap() == 0 || !closedPath) {
            return phase;
        }

        // With a nonzero dash cap and the flag set, the phase moves forward by one whole scaled
        // pattern minus one pen width. For example, pattern {3, 1}, width 2 and offset 0.5 give 1
        // + 4 * 2 - 2 = 7.
        float sum = 0.0F;
        for (float value : pen.getDashPattern()) {
            sum += value;
        }
        return phase + sum * pen.getWidth() - pen.getWidth();
    }

    // Pads the pattern to an even length, scales it by the pen width and makes room for the caps.
    private static float[] computeDashes(Pen2 pen) {
        float[] pattern = pen.getDashPattern();
        // The extra slot of an odd-length pattern stays 0 from array initialisation, so dashes and
        // gaps always come in pairs.
        float[] dashes = new float[pattern.length % 2 == 0 ? pattern.length : pattern.length + 1];
        for (int i = 0; i < pattern.length; i++) {
            dashes[i] = pattern[i];
        }

        float width = pen.getWidth();
        // Example with width 2 and a nonzero cap: {3, 1, 2} pads to {3, 1, 2, 0} and scales to {6,
        // 2, 4, 0}. Dashes then shrink by the width and gaps grow by it, giving {4, 4, 2, 2}. A
        // dash is never shortened below 0.01.
        for (int i = 0; i < dashes.length; i++) {
            dashes[i] *= width;
            if (pen.getDashCap() != 0) {
                if (i % 2 == 0) {
                    dashes[i] = Math.max(dashes[i] - pen.getWidth(), 0.01F);
                } else {
                    dashes[i] += pen.getWidth();
                }
            }
        }
        return dashes;
    }

    /**
     * Code 2 and code 3 each use a plain painter for an identity pen transform, or otherwise an
     * adapter given half the pen width and a copy of the transform. Any code other than 0, 2 or 3,
     * code 1 included, throws InvalidEnumArgumentException2.
     */
    public static PathPainter createCap(Pen2 pen, PathAlignment alignment) {
        switch (pen.getDashCap()) {
            case 0:
                return new EmptyPathPainter();
            case 2:
                if (pen.getTransform().isIdentity()) {
                    return new EllipsePainter();
                }
                return new LineEndAdapter(pen.getWidth() / 2.0F, pen.getTransform().copy());
            case 3:
                // No painter is built for code 3 with a SymmetricAlignment, so null is a possible
                // result here too.
                if (alignment instanceof SymmetricAlignment) {
                    return null;
                }

                if (pen.getTransform().isIdentity()) {
                    return new PolygonPainter();
                }
                return new CurveEndAdapter(pen.getWidth() / 2.0F, pen.getTransform().copy());
            default:
                throw new InvalidEnumArgumentException2("DashCap");
        }
    }

}
