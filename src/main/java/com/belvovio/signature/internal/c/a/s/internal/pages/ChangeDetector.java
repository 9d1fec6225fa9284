/*
 * Decides whether a glyph shape can be skipped by walking its outline and checking that
 * consecutive segments join up. The walker callbacks share three points and two flags. Leaving a
 * shape or entering a path raises a flag, and the next non-empty polyline or transform segment
 * consumes it: it either records a new start point or compares its first point with the previous
 * segment's end. Any gap clears unchanged for good, and canSkip reports true when no gap was found
 * or the shape is opaque.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.drawing8.PointF2;

public class ChangeDetector extends DiagramWalker {

    private PointF2 startMatrix = new PointF2();
    private PointF2 currentMatrix = new PointF2();
    private PointF2 endMatrix = new PointF2();
    /**
     * Set when a shape is left; makes the next segment record its first point as the new start
     * point.
     */
    private boolean pendingSave;
    /**
     * Set when a path is entered; makes the next segment compare its first point with endMatrix,
     * unless pendingSave is also set.
     */
    private boolean pendingDraw;
    /**
     * Only ever cleared by the &= checks, so a single mismatch anywhere in the walk makes the
     * result false.
     */
    private boolean unchanged = true;

    private ChangeDetector() {
    }

    public static boolean canSkip(GlyphPath shape) {
        ChangeDetector detector = new ChangeDetector();
        detector.walk((DiagramNode) shape);
        return detector.unchanged || shape.isOpaque();
    }

    @Override
    public void onLeave(GlyphPath shape) {
        pendingSave = true;
    }

    @Override
    public void onEnter(GraphicsPath2 path) {
        pendingDraw = true;
    }

    @Override
    public void onVisit(Polyline polyline) {
        // An empty polyline returns before the flags are cleared, so a pending save or draw
        // carries over to the next segment.
        if (polyline.getPoints().size() <= 0) {
            return;
        }

        if (pendingSave) {
            ((PointF2) polyline.getPoints().get_Item(0)).copyTo(startMatrix);
            startMatrix.copyTo(currentMatrix);
        }

        if (pendingDraw && !pendingSave) {
            ((PointF2) polyline.getPoints().get_Item(0)).copyTo(currentMatrix);
            /*
             * 'Changed' record : coordinates next point
             *
             * 'Draw' record :
             * current point(previous) == current point
             */

            unchanged &= endMatrix.equals(currentMatrix.copy());
        }

        // Clearing both flags limits the start-point and join checks to the first segment after
        // each shape or path boundary.
        pendingSave = false;
        pendingDraw = false;

        ((PointF2) polyline.getPoints().get_Item(polyline.getPoints().size() - 1)).copyTo(endMatrix);
    }

    @Override
    public void onVisit(Transform2D segment) {
        if (pendingSave) {
            segment.getMatrix().getStart().copyTo(startMatrix);
            startMatrix.copyTo(currentMatrix);
        }

        if (pendingDraw && !pendingSave) {
            segment.getMatrix().getStart().copyTo(currentMatrix);
            /*
             * 'Changed' record : coordinates next point
             *
             * 'Draw' record :
             * current point(previous) == current point
             */

            unchanged &= endMatrix.equals(currentMatrix.copy());
        }

        pendingSave = false;
        pendingDraw = false;
        segment.getMatrix().getEnd().copyTo(endMatrix);
    }

    @Override
    public void onLeave(GraphicsPath2 path) {
        if (path.isClosed()) {
            /*
             * 'ClosedSubpath' record :
             * current point = current point(previous)
             */
            currentMatrix.copyTo(endMatrix);
        }
    }

    @Override
    public void onEnter(GlyphPath shape) {
        // Compares the end point left by the previous segments with the recorded start point; on
        // the first shape both still hold the values from new PointF2().
        unchanged &= endMatrix.equals(startMatrix.copy());
    }
}
