/*
 * Picks the cap painter for one end of an open stroke from the pen's start or end cap code. create
 * reads the pen from the StrokeContext style and switches on the chosen code. Codes 1, 2 and 3
 * choose between two painters depending on whether the pen transform is identity, and code 255
 * defers to the pen's custom cap. Closed paths, code 0, unlisted codes and failed custom caps all
 * give null, which callers must treat as nothing to paint.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.capping;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.ArrowBodyPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.ArrowPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.BarPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.CircleEndPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.CurveEndPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.FlatEndPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.LineEndPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.RoundEndPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.ScaledLineEndPainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.caps.SquarePainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.customcap.OutlinePainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.customcap.TransformedShapePainter;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeContext;

/**
 * Factory for painters. It is used in stroke painting.
 * @see PathRenderer
 */
public class PainterFactory {

    /**
     * Create painter for line end.
     *
     * @param state  stroke state holding the pen
     * @param closed whether the path is closed; closed paths get no cap
     * @param start  true for the start cap, false for the end cap
     * @return the painter, or null if no cap is painted
     */
    public static PathRenderer create(StrokeContext state, boolean closed, boolean start) {
        // A closed path has no ends, so neither the start nor the end call yields a painter,
        // whatever the pen's cap codes are.
        if (closed)
            return null;
        final Pen2 pen = state.getStyle().getLayout();
        final PathRenderer resultPainter;
        // The start flag only decides which code is read, and one table serves both ends, so a pen
        // with start cap 3 and end cap 20 gets different painters from the two calls.
        switch (start ? pen.getStartCap() : pen.getEndCap()) {
            case 0:
                return null;
            case 3:
                // With an identity pen transform the painter takes no arguments; otherwise the
                // transformed painter gets half the pen width and the pen's AffineTransform, so
                // width 6 gives 3.
                if (pen.getTransform().isIdentity())
                    resultPainter = new RoundEndPainter();
                else
                    resultPainter = new CurveEndPainter(pen.getWidth() / 2, pen.getTransform().getTransform());
                break;
            case 2:
                if (pen.getTransform().isIdentity())
                    resultPainter = new ArrowBodyPainter();
                else
                    resultPainter = new LineEndPainter(pen.getWidth() / 2, pen.getTransform().getTransform());
                break;
            case 17:
                resultPainter = new CircleEndPainter();
                break;
            case 18:
                // Unlike codes 1, 2 and 3, this painter receives the full pen width rather than
                // half of it.
                resultPainter = new BarPainter(pen.getWidth());
                break;
            case 19:
                // This painter and the custom-cap painters below are built from the stroke
                // context's transform and style, not from the pen's own transform.
                resultPainter = new ArrowPainter(state.getTransform(), state.getStyle());
                break;
            case 20:
                resultPainter = new SquarePainter();
                break;
            case 255: // custom cap
                FillStrokePath cap;
                try {
                    cap = start ? pen.getCustomStartCap() : pen.getCustomEndCap();
                    // A custom cap with a stroke path is outlined by OutlinePainter, which takes
                    // the whole StrokeContext; a cap without one is filled by
                    // TransformedShapePainter from its fill path.
                    if (cap.hasStrokePath())
                        resultPainter = new OutlinePainter(state);
                    else
                        resultPainter = new TransformedShapePainter(state.getTransform(), state.getStyle());
                } catch (ArgumentException2 e) {
                    // If reading the custom cap throws ArgumentException2, this end is left
                    // uncapped instead of failing the whole stroke.
                    return null;
                }
                break;
            case 1:
                final float borderStep = pen.getWidth() / 2;
                if (pen.getTransform().isIdentity())
                    resultPainter = new FlatEndPainter();
                else
                    resultPainter = new ScaledLineEndPainter(borderStep, pen.getTransform().getTransform());
                break;
            default:
                return null;
        }
        return resultPainter;
    }
}
