/*
 * Turns a path into a filled outline in two phases. While input arrives, each PathSink call goes
 * to the current layout handler and is then repeated on rightSink; the handler moves from idle to
 * line after moveTo, to curve after any drawing call, and back to idle on close or finish. Later,
 * emitOutline lets the PathEmitter drive this object through PathConsumer calls that append items
 * to each StrokeSegment's left and right paths, then writes those paths into leftSink and clears
 * them.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry4;

import com.belvovio.signature.internal.graphics.rendering.core.internal.paths.PathCopier;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.core.graphics.rendering.internal.strokelayout.LayoutItem;
import com.belvovio.signature.internal.core.graphics.rendering.internal.strokelayout.NullCurveTool;
import com.belvovio.signature.internal.core.graphics.rendering.internal.strokelayout.PlainLayout;
import com.belvovio.signature.internal.core.graphics.rendering.internal.strokelayout.ReverseLayout;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.graphics.rendering.core.internal.drawing4.PointF2;
import com.belvovio.signature.internal.linecap2.LineEnd;
import com.belvovio.signature.internal.linecap2.LineEndFactory;
import com.belvovio.signature.internal.path.routing.StrokeHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates filled outlines of stroked paths
 */
public class OutlineStroker implements PathSink, PathConsumer {

    private final Pen2 context;
    private final float width;
    private final boolean closed;
    private final PathSink leftSink;
    private final PathSink rightSink;

    private final PathEmitter emitter;
    private final ShapeLayout sharedState;
    private final List<StrokeSegment> segments;

    private final boolean singleSegment;
    private LayoutItem currentHandler;
    private final NullCurveTool idleHandler;
    private final PlainLayout lineHandler;
    private final ReverseLayout curveHandler;

    public OutlineStroker(StrokeParams params, boolean closed
            , PathSink leftSink, PathSink rightSink
            , PathEmitter emitter
            , List<LineEnd> edges
            , List<StrokeHandler> handlers) {
        this.context = params.getStroke();
        this.width = params.getStroke().getWidth();
        this.closed = closed;
        this.leftSink = leftSink;
        this.rightSink = rightSink;
        this.emitter = emitter;

        this.sharedState = new ShapeLayout();
        this.segments = new ArrayList<>(edges.size());
        // Edges and handlers are paired by index, one StrokeSegment per pair, so both lists must
        // have the same length.
        assert(edges.size() == handlers.size());

        for (int i=0; i < edges.size(); i++) {
            LineEnd end = edges.get(i);
            StrokeHandler handler = handlers.get(i);
            this.segments.add(new StrokeSegment(end, handler));
        }
        // With exactly one segment its own LineEnd is shared; otherwise, an empty list included, a
        // simple end is built from params.
        this.singleSegment = segments.size() == 1;
        if (this.singleSegment)
            this.sharedState.lineEnd = edges.get(0);
        else
            this.sharedState.lineEnd = LineEndFactory.createSimpleEnd(params);

        // Each handler is given this stroker; idleHandler is current until the first moveTo.
        this.idleHandler = new NullCurveTool(this);
        this.lineHandler = new PlainLayout(this);
        this.curveHandler = new ReverseLayout(this);
        this.currentHandler = idleHandler;
    }

    @Override
    public void moveTo(float x, float y) {
        // The current handler sees the call before the state changes, so an initial moveTo reaches
        // idleHandler.
        currentHandler.moveTo(x, y);
        currentHandler = lineHandler;
        // Every input call is passed on unchanged to rightSink after the handler.
        rightSink.moveTo(x, y);
    }

    @Override
    public void lineTo2(float x, float y) {
        currentHandler.lineTo2(x, y);
        currentHandler = curveHandler;
        rightSink.lineTo2(x, y);
    }

    @Override
    public void quadTo2(float x0, float y0, float x1, float y1) {
        currentHandler.quadTo2(x0, y0, x1, y1);
        currentHandler = curveHandler;
        rightSink.quadTo2(x0, y0, x1, y1);
    }

    @Override
    public void curveTo2(float x0, float y0, float x1, float y1, float x2, float y2) {
        currentHandler.curveTo2(x0, y0, x1, y1, x2, y2);
        currentHandler = curveHandler;
        rightSink.curveTo2(x0, y0, x1, y1, x2, y2);
    }

    @Override
    public void closePath2() {
        currentHandler.closePath2();
        // Closing returns to idle, so the next subpath starts again from moveTo.
        currentHandler = idleHandler;
        rightSink.closePath2();
    }

    @Override
    public void finish3() {
        currentHandler.finish3();
        currentHandler = idleHandler;
        rightSink.finish3();
    }

    public Pen2 getContext() {
        return context;
    }

    public float getWidth() {
        return width;
    }

    public boolean isSingle() {
        return singleSegment;
    }

    public boolean isClosed() {
        return closed;
    }

    public PathSink getLeftSink() {
        return leftSink;
    }

    public ShapeLayout getSharedState() {
        return sharedState;
    }

    public List<StrokeSegment> getSegments() {
        return segments;
    }

    ////////////////////////
    //path appending actions

    public void attachLeftStart(StrokeSegment seg, PointF2 v) {
        // The attach methods replace a point of an existing item rather than adding one; an empty
        // path stays unchanged.
        appendStart(seg.leftPath, v);
    }

    public void attachRightStart(StrokeSegment seg, PointF2 v) {
        appendStart(seg.rightPath, v);
    }

    public void attachLeftEnd(StrokeSegment seg, PointF2 v) {
        appendEnd(seg.leftPath, v);
    }

    public void attachRightEnd(StrokeSegment seg, PointF2 v) {
        appendEnd(seg.rightPath, v);
    }

    private void appendStart(GraphicsPath2 path, PointF2 v) {
        Iterator items = path.forwardItems();
        if (items.hasNext()) {
            ((PathItem) items.next()).setFirstPoint(v);
        }
    }

    private void appendEnd(GraphicsPath2 path, PointF2 v) {
        // reverseItems yields the last item first, so its end point is the one replaced.
        Iterator items = path.reverseItems();
        if (items.hasNext()) {
            ((PathItem) items.next()).setEndPoint(v);
        }
    }

    /////////////////////////
    //PathConsumer commands:

    public boolean startsWithLine() {
        // Only the first segment is checked; with no segments, ArrayList.get(0) throws
        // IndexOutOfBoundsException.
        return isLineSegment(segments.get(0));
    }

    public boolean isLineSegment(StrokeSegment seg) {
        // Decided by the type code of the left path's first item; an empty left path is never a
        // line.
        return seg.leftPath.count() > 0 && seg.leftPath.first().getType() == 2;
    }

    public void moveTo(StrokeSegment seg, float x, float y) {
        seg.leftPath.addLast(PathItem.moveTo(x,y));
    }

    public void lineToFirst(float x, float y) {
        // The First variants always act on segments.get(0).
        lineTo(segments.get(0), x, y);
    }

    public void lineTo(StrokeSegment seg, float x, float y) {
        seg.leftPath.addLast(PathItem.lineTo(x, y));
    }

    public void lineToRight(StrokeSegment seg, float x, float y) {
        seg.rightPath.addLast(PathItem.lineTo(x, y));
    }

    public void lineToFirstOuter(float x, float y) {
        lineToRightOpen(segments.get(0), x, y);
    }

    public void lineToRightOpen(StrokeSegment seg, float x, float y) {
        // Outer and Open forms prepend with addFirst, so their items end up in reverse call order;
        // lineToRightOpen to A then B leaves B before A.
        seg.rightPath.addFirst(PathItem.lineTo(x, y));
    }

    public void lineToSide(StrokeSegment seg, float x, float y, boolean right) {
        if (right) lineToRight(seg, x, y); else lineTo(seg, x, y);
    }

    public void curveTo(StrokeSegment seg, float cx, float cy, float ex, float ey) {
        // Adds a quadratic item with one control point.
        seg.leftPath.addLast(PathItem.quadTo(cx, cy, ex, ey));
    }

    public void curveToSide(StrokeSegment seg, float cx, float cy, float ex, float ey, boolean right) {
        // right selects the right path; the Side methods only choose between the two appending
        // forms.
        if (right) curveToInner(seg, cx, cy, ex, ey); else curveTo(seg, cx, cy, ex, ey);
    }

    public void curveToInner(StrokeSegment seg, float cx, float cy, float ex, float ey) {
        seg.rightPath.addLast(PathItem.quadTo(cx, cy, ex, ey));
    }

    public void cubicToFirst(float cx1, float cy1, float cx2, float cy2, float ex, float ey) {
        cubicTo(segments.get(0), cx1, cy1, cx2, cy2, ex, ey);
    }

    public void cubicTo(StrokeSegment seg, float cx1, float cy1, float cx2, float cy2, float ex, float ey) {
        seg.leftPath.addLast(PathItem.curveTo(cx1, cy1, cx2, cy2, ex, ey));
    }

    public void cubicToInner(StrokeSegment seg, float cx1, float cy1, float cx2, float cy2, float ex, float ey) {
        seg.rightPath.addLast(PathItem.curveTo(cx1, cy1, cx2, cy2, ex, ey));
    }

    public void cubicToFirstOuter(float cx1, float cy1, float cx2, float cy2, float ex, float ey) {
        cubicToOuter(segments.get(0), cx1, cy1, cx2, cy2, ex, ey);
    }

    public void cubicToOuter(StrokeSegment seg, float cx1, float cy1, float cx2, float cy2, float ex, float ey) {
        seg.rightPath.addFirst(PathItem.curveTo(cx1, cy1, cx2, cy2, ex, ey));
    }

    public void cubicToSide(StrokeSegment seg, float cx1, float cy1, float cx2, float cy2, float ex, float ey, boolean right) {
        if (right) cubicToInner(seg, cx1, cy1, cx2, cy2, ex, ey); else cubicTo(seg, cx1, cy1, cx2, cy2, ex, ey);
    }

    public void cubicToSideWide(StrokeSegment seg, float cx1, float cy1, float cx2, float cy2, float cx3, float cy3, float ex, float ey, boolean right) {
        // The sides take different points: the right path gets the first three, ending at (cx3,
        // cy3), the left the last three, ending at (ex, ey).
        if (right) cubicToInner(seg, cx1, cy1, cx2, cy2, cx3, cy3); else cubicTo(seg, cx2, cy2, cx3, cy3, ex, ey);
    }

    public void closeLeft(StrokeSegment seg) {
        seg.leftPath.addLast(PathItem.close());
    }

    public void closeRight(StrokeSegment seg) {
        seg.rightPath.addLast(PathItem.close());
    }

    public void finish() {
        // Only leftSink is finished here; rightSink is finished by finish3.
        leftSink.finish3();
    }

    public void emitOutline(boolean winding) {
        // emit must run first: it fills the segment paths through the PathConsumer calls, and the
        // loop then writes them out in segment order.
        this.emitter.emit(this, winding);
        for (StrokeSegment seg : segments) {
            // For each segment the order is left path, right path, then closePath2, all into
            // leftSink.
            finishLeft(seg);
            finishRight(seg);
            finishSide();
        }
    }

    private void finishLeft(StrokeSegment seg) {
        PathCopier.emitPaths(seg.leftPath, this.leftSink);
        // Clearing lets a later emitOutline refill the same segments.
        seg.leftPath.clear();
    }

    private void finishRight(StrokeSegment seg) {
        // For a closed stroke the right path is dropped rather than written, but it is cleared
        // either way.
        if (!closed) PathCopier.emitOutlinePaths(seg.rightPath, this.leftSink);
        seg.rightPath.clear();
    }

    private void finishSide() {
        // Open strokes close each segment's combined outline on leftSink.
        if (!closed) this.leftSink.closePath2();
    }
}
