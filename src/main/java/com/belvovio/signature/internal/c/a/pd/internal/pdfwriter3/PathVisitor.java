/*
 * Turns an ApsPath into shape records on a ShapeRecordWriter. visit lets the path dispatch figure
 * starts, segments and figure ends, and each point is rounded to integers. A figure's start is
 * written as an absolute move, and every edge after it as a delta from the target's current
 * position. figureStarted and currentPoint carry state between callbacks, so a figure's callbacks
 * must arrive in start, segments, end order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.CurveStep;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;

/**
 * Path content writer.
 */
public class PathVisitor extends RenderVisitor {
    /**
     * Holds the first point of the current figure, which closeFigure draws back to.
     */
    private FloatPoint currentPoint = FloatPoint.ORIGIN.copy();
    private final ShapeRecordWriter target;
    private boolean figureStarted;

    public PathVisitor(PdfWriter writer) {
        this(new ShapeRecordWriter(writer));
    }

    public PathVisitor(ShapeRecordWriter target) {
        this.target = target;
    }

    /**
     * Processes the path and writes it to the writer.
     *
     * @param path The path to be serialized.
     */
    public void visit(ApsPath path) {
        path.accept(this);
    }

    @Override
    public void visitPathFigureStart(PathFigure figure) {
        this.figureStarted = true;
    }

    @Override
    public void visitPathFigureEnd(PathFigure figure) {
        if (figure.isClosed()) {
            closeFigure();
        }
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment segment) {
        // An empty polyline returns before figureStarted is cleared, so the next segment still
        // opens the figure with a move.
        if (segment.getPoints().size() <= 0)
            return;

        if (this.figureStarted) {
            segment.getPoints().get(0).copyTo(currentPoint);
            moveTo(this.currentPoint.copy());
            this.figureStarted = false;
        }

        // The loop starts at index 0, so right after a move the first point repeats the move
        // target, and lineTo drops it when the target's position already matches.
        for (int i = 0; i < segment.getPoints().size(); i++) {
            lineTo(segment.getPoints().get(i).copy().copy());
        }
    }

    @Override
    public void visitBezierSegment(BezierSegment2 segment) {
        if (this.figureStarted) {
            segment.getPoints().getFirst().copyTo(this.currentPoint);
            moveTo(this.currentPoint.copy());
            this.figureStarted = false;
        } else {
            // When the figure is already open, a straight edge joins the current position to the
            // curve's first point; lineTo skips it if both round to the same spot.
            lineTo(segment.getPoints().getFirst().copy());
        }

        for (CurveStep step : segment.getPoints().getSteps()) {
            curveTo(step.getFirst().copy(), step.getSecond().copy());
        }
    }

    private void moveTo(FloatPoint point) {
        this.target.writeMoveTo(BitTest.roundToInt(point.getX()), BitTest.roundToInt(point.getY()));
    }

    private void lineTo(FloatPoint point) {
        int dx = BitTest.roundToInt(point.getX()) - this.target.getCurrentX();
        int dy = BitTest.roundToInt(point.getY()) - this.target.getCurrentY();
        if (dx == 0 && dy == 0)
            return;

        this.target.writeLineEdge(dx, dy);
    }

    private void curveTo(FloatPoint firstPoint, FloatPoint secondPoint) {
        // Control deltas are measured from the current position and anchor deltas from the control
        // point: current (10,10), control (12.4,15.6) and anchor (20,20) give (2,6) and (8,4).
        int controlDeltaX = BitTest.roundToInt(firstPoint.getX()) - this.target.getCurrentX();
        int controlDeltaY = BitTest.roundToInt(firstPoint.getY()) - this.target.getCurrentY();
        int anchorDeltaX = BitTest.roundToInt(secondPoint.getX()) - BitTest.roundToInt(firstPoint.getX());
        int anchorDeltaY = BitTest.roundToInt(secondPoint.getY()) - BitTest.roundToInt(firstPoint.getY());
        this.target.writeCurvedEdge(controlDeltaX, controlDeltaY, anchorDeltaX, anchorDeltaY);
    }

    /**
     * Unlike lineTo, this writes the edge even when the delta is zero because the pen is already
     * at the start.
     */
    private void closeFigure() {
        this.target.writeLineEdge(BitTest.roundToInt(this.currentPoint.getX()) - this.target.getCurrentX(),
                BitTest.roundToInt(this.currentPoint.getY()) - this.target.getCurrentY());
    }
}
