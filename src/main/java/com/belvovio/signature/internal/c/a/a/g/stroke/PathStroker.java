/*
 * Follows one subpath's segments as a SegmentSink and paints its start cap, end cap and joins into
 * three sinks given at construction. The constructor fixes the start and end cap placements once:
 * from the converted path's anchor points when it has them, otherwise by scanning the path items
 * forward and backward. Segment calls only record positions and direction data, and painting
 * happens in nextSegment and finish. The expected order is therefore moveTo, drawing calls,
 * nextSegment between parts, then finish. The first non-degenerate segment also fixes lastSegment,
 * which every later cap and join paint uses.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke;

import com.belvovio.signature.internal.engine.imaging.drawing.graphics.endings.PathPainter;
import com.belvovio.signature.internal.c.a.a.g.dash.DashFactory;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.margin.DeltaCalculator;
import com.belvovio.signature.internal.c.a.a.g.margin.ForwardPathVisitor;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginData;
import com.belvovio.signature.internal.c.a.a.g.margin.ReversePathVisitor;
import com.belvovio.signature.internal.core.base.engine.graphics.math.Geometry;
import com.belvovio.signature.internal.core.base.engine.graphics.math.paint.PaintOptions;
import com.belvovio.signature.internal.core.base.engine.graphics.outline.SegmentSink;
import com.belvovio.signature.internal.path.PathCollector;
import com.belvovio.signature.internal.path.PathItemList;
import com.belvovio.signature.internal.path.PathResult;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.capping.PainterFactory;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.capping.PathRenderer;
import com.belvovio.signature.internal.c.a.a.g.warp.PathAlignment;
import com.belvovio.signature.internal.c.a.a.g.warp.PathAlignmentFactory;

public class PathStroker implements SegmentSink {
    private final StrokeContext params;
    private final PathSink startSink;
    private final PathSink endSink;
    private final PathSink joinSink;
    private final int startFlags;
    private final int endFlags;
    private final int joinMode;
    private final boolean closed;
    /**
     * Counts nextSegment calls; while it is zero the start cap is still pending, so finish paints
     * it.
     */
    private int segmentIndex = 0;
    /**
     * Set by the first non-degenerate segment and never cleared afterwards, not even by moveTo.
     */
    public PaintOptions lastSegment = null;
    private DeltaCalculator geometry = new DeltaCalculator();
    private PathAlignment pathInfo;
    /**
     * Cap placements for the whole path, fixed in the constructor; either may be null.
     */
    private MarginData startPattern;
    private MarginData endPattern;
    /**
     * Margin data at the current subpath's first and latest segment ends; moveTo clears both.
     */
    private MarginData startOffset;
    private MarginData endOffset;
    /**
     * End data saved by the previous nextSegment, used when painting the end join.
     */
    private MarginData pendingOffset;
    private final PathPainter joinStyle;

    private float startX;
    private float startY;
    private float currentX;
    private float currentY;
    /**
     * Current point saved by nextSegment; both stay 0 until the first nextSegment call.
     */
    private float lastX;
    private float lastY;

    public PathStroker(StrokeContext params, GraphicsPath2 path, boolean closed, PathResult pr, PathSink fillSink,
                       PathSink outlineSink, PathSink discardSink) {
        this.params = params;
        Pen2 pen = params.getStyle().getLayout();
        startFlags = pen.getStartCap();
        endFlags = pen.getEndCap();
        joinMode = params.getStyle().getLayout().getDashStyle();
        this.closed = closed;
        startSink = fillSink;
        endSink = outlineSink;
        joinSink = discardSink;
        PathItemList pathItems = pr.getPath();
        // When the converted list has at most one item, the items are collected from the raw path
        // instead.
        if (pathItems.size() <= 1) {
            pathItems = PathCollector.collect(path);
        }
        PathAlignment startInfo = PathAlignmentFactory.createOuterAlignment(params.getStyle(), path);
        // Explicit anchor points from the converted path take priority over a scan of the items:
        // the start uses points A and B, and the end uses the start and end points.
        if (pr.getPointB() != null) {
            startPattern = MarginData.create(startInfo, pr.getPointA(), pr.getPointB());
        } else {
            startPattern = buildStartPattern(startInfo, pathItems);
        }
        PathAlignment endInfo = PathAlignmentFactory.createInnerAlignment(params.getStyle(), path);
        if (pr.getEndPoint() != null) {
            endPattern = MarginData.create(endInfo, pr.getStartPoint(), pr.getEndPoint());
        } else {
            endPattern = buildEndPattern(endInfo, pathItems);
        }
        pathInfo = PathAlignmentFactory.createPathAlignment(params.getStyle(), path);
        joinStyle = DashFactory.createCap(pen, pathInfo);
    }

    @Override
    public void moveTo(float x, float y) {
        currentX = x;
        startX = x;
        currentY = y;
        startY = y;
        startOffset = null;
        endOffset = null;
    }

    @Override
    public void lineTo(float x, float y) {
        // A point within 1e-7 of the current point moves nothing and fixes no offset; quad and
        // cubic calls have no such check.
        if (Geometry.nearlyEquals(currentX, currentY, x, y, 1e-7f))
            return; // skip degenerate segment
        // The first two deltas go with the segment's start point and the last two with its end
        // point.
        float[] delta = geometry.computeDeltas(currentX, currentY, x, y);
        if (lastSegment == null)
            lastSegment = pathInfo.forDirection(delta[0], delta[1]).createOptions(currentX, currentY, delta[0], delta[1]);
        // Only the subpath's first drawn segment sets the start offset, while every segment
        // replaces the end offset.
        if (startOffset == null)
            startOffset = MarginData.create(pathInfo, startX, startY, delta[0], delta[1]);
        endOffset = MarginData.create(pathInfo, x, y, delta[2], delta[3]);
        currentX = x;
        currentY = y;
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        float[] delta = geometry.computeDeltas(currentX, currentY, x1, y1,
                x2, y2);
        if (lastSegment == null)
            lastSegment = pathInfo.forDirection(delta[0], delta[1]).createOptions(currentX, currentY, delta[0], delta[1]);
        if (startOffset == null)
            startOffset = MarginData.create(pathInfo, startX, startY, delta[0], delta[1]);
        endOffset = MarginData.create(pathInfo, x2, y2, delta[2], delta[3]);
        currentX = x2;
        currentY = y2;
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        float[] delta = geometry.computeDeltas(currentX, currentY, x1, y1, x2, y2, x3, y3);
        if (lastSegment == null)
            lastSegment = pathInfo.forDirection(delta[0], delta[1]).createOptions(currentX, currentY, delta[0], delta[1]);
        if (startOffset == null)
            startOffset = MarginData.create(pathInfo, startX, startY, delta[0], delta[1]);
        endOffset = MarginData.create(pathInfo, x3, y3, delta[2], delta[3]);
        currentX = x3;
        currentY = y3;
    }

    @Override
    public void closePath() {
        // no work required
    }

    @Override
    public void finish() {
        // The start cap is painted here only when nextSegment never ran, because its first call
        // already handles it.
        if (segmentIndex == 0 && needsStartCap())
            emitStartCap();
        if (needsEndCap())
            emitEndCap();
        if (shouldJoinEnd())
            emitEndJoin();
    }

    @Override
    public void nextSegment() {
        // The first call paints the start cap and possibly the start join, and each later call
        // paints both joins. Afterwards the end data and current point are saved for the end join
        // and end cap.
        if (segmentIndex == 0) {
            if (needsStartCap()) {
                emitStartCap();
            }
            if (shouldJoinStart())
                emitStartJoin();
        } else {
            emitStartJoin();
            emitEndJoin();
        }
        pendingOffset = endOffset;
        lastX = currentX;
        lastY = currentY;
        ++segmentIndex;
    }

    private boolean needsStartCap() {
        // Any bit under the mask 0xF0 forces the cap, so codes 16 and 255 always do; otherwise the
        // cap is painted only when the start pattern sits exactly on the subpath's start point.
        if ((startFlags & 0xF0) != 0)
            return true;
        if (startPattern != null && (startPattern.origin.getX() == startX &&
                startPattern.origin.getY() == startY))
            return true;
        return false;
    }

    private boolean needsEndCap() {
        // Same rule at the end, compared against the point saved by the latest nextSegment.
        if ((endFlags & 0xF0) != 0)
            return true;

        if (endPattern != null && (endPattern.origin.getX() == lastX &&
                endPattern.origin.getY() == lastY
        ))
            return true;

        return false;
    }

    private boolean shouldJoinStart() {
        return needsJoin(startFlags, startPattern, startX, startY);
    }

    private boolean shouldJoinEnd() {
        return needsJoin(endFlags, endPattern, lastX, lastY);
    }

    private boolean needsJoin(int flags, MarginData pattern, float x, float y) {
        // With the closed flag set, only the dash style matters: nonzero asks for a join and zero
        // never does. Otherwise code 16 always asks, and so does a pattern whose origin differs
        // from the given point, such as a start pattern at (5, 0) for a subpath starting at (0,
        // 0).
        if (closed) {
            return joinMode != 0;
        }
        return flags == 16 || (pattern != null && (pattern.origin.getX() != x || pattern.origin.getY() != y));
    }

    private void emitStartCap() {
        // PainterFactory may return null, and then nothing is painted.
        PathRenderer painter = PainterFactory.create(params, closed, true);
        if (painter != null && startPattern != null) {
            painter.paintFill(startSink, startPattern, lastSegment);
        }
    }

    private void emitEndCap() {
        PathRenderer painter = PainterFactory.create(params, closed, false);
        if (painter != null && endPattern != null) {
            painter.paintStroke(endSink, endPattern, lastSegment);
        }
    }

    private void emitStartJoin() {
        // A join needs a painter from DashFactory, a recorded offset, and either a nonzero dash
        // style or cap code 16; start joins fill and end joins stroke, both into the join sink.
        if (joinStyle != null && startOffset != null && (joinMode != 0 || startFlags == 16))
            joinStyle.paintFill(joinSink, startOffset, lastSegment);
    }

    private void emitEndJoin() {
        if (joinStyle != null && pendingOffset != null && (joinMode != 0 || endFlags == 16))
            joinStyle.paintStroke(joinSink, pendingOffset, lastSegment);
    }

    private MarginData buildStartPattern(PathAlignment alignment, PathItemList pathItems) {
        // Scans the items from the front to place the start margin.
        ForwardPathVisitor marginPainter = new ForwardPathVisitor(alignment);
        return marginPainter.computeMargin(pathItems);
    }

    private MarginData buildEndPattern(PathAlignment alignment, PathItemList pathItems) {
        // Scans the items from the back to place the end margin.
        ReversePathVisitor marginPainter = new ReversePathVisitor(alignment);
        return marginPainter.computeMargin(pathItems);
    }
}
