/*
 * Joins the sides of a stroke at a connection point with elliptical arcs instead of sharp corners.
 * route reads the builder's path state and gives each side either an arc built from leftPath or
 * rightPath or, with several subpaths, a single intersection point stored as both corner ends. Arc
 * geometry comes from ArcPath in local coordinates; drawPathFor shifts it by the path end and
 * replays its line, quad and cubic pieces into the builder.
 */
package com.belvovio.signature.internal.c.a.s.internal.connector;

import com.belvovio.signature.internal.c.a.s.internal.arc.ArcPath;
import com.belvovio.signature.internal.c.a.s.internal.arc.Ellipse2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.c.a.s.internal.path.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.path.PathState;
import com.belvovio.signature.internal.c.a.s.internal.path.StrokeElement;

import java.awt.geom.AffineTransform;
import java.util.Iterator;

public class PathRouter extends RouterBase {
    /**
     * Arc shapes for the left/top side and the right/bottom side; both share one transform but
     * each has its own half width.
     */
    private final Ellipse2 leftPath;
    private final Ellipse2 rightPath;

    public PathRouter(float halfWidth1, float halfWidth2, AffineTransform matrix) {
        this.leftPath = new Ellipse2(halfWidth1, matrix);
        this.rightPath = new Ellipse2(halfWidth2, matrix);
    }

    @Override
    public void route(PathBuilder builder, StrokeElement stroke, PointF2 connectionPoint, BoundingBox understanderBBox, boolean usePath1) {
        routeAlong(builder, builder.getPathState(), stroke, connectionPoint, understanderBBox, usePath1);
    }

    private void routeAlong(PathBuilder builder, PathState pathState, StrokeElement stroke, PointF2 connectionPoint, BoundingBox understanderBBox, boolean usePath1) {
        float connStartX = pathState.start.getX();
        float connStartY = pathState.start.getY();
        float connX = connectionPoint.getX();
        float connY = connectionPoint.getY();
        float connEndX = pathState.end.getX();
        float connEndY = pathState.end.getY();
        BoundingBox bBox = stroke.bounds;
        // With one subpath only one side is drawn, and the choice rests on startSide alone: a
        // matching start side gets the left arc, any other gets the right arc.
        if (builder.isSingleSubpath()) {
            if (isSideAllowed(stroke.startSide, usePath1)) {
                strokeSegment(this.leftPath, builder, stroke, connEndX, connEndY, bBox.left, bBox.top, understanderBBox.left, understanderBBox.top, false, usePath1);
            } else {
                strokeSegment(this.rightPath, builder, stroke, connEndX, connEndY, bBox.right, bBox.bottom, understanderBBox.right, understanderBBox.bottom, true, usePath1);
            }
        } else {
            if (isSideAllowed(stroke.startSide, usePath1)) {
                strokeSegment(this.leftPath, builder, stroke, connEndX, connEndY, bBox.left, bBox.top, understanderBBox.left, understanderBBox.top, false, usePath1);
            } else {
                // A start side that does not match gets no arc; its start and end corners both
                // become the offset-edge intersection.
                stroke.leftStart = computeIntersection(connEndX, connEndY, connStartX, connStartY, connX, connY, bBox.left, bBox.top, understanderBBox.left, understanderBBox.top);
                stroke.leftEnd = stroke.leftStart;
            }
            if (isSideAllowed(stroke.endSide, usePath1)) {
                strokeSegment(this.rightPath, builder, stroke, connEndX, connEndY, bBox.right, bBox.bottom, understanderBBox.right, understanderBBox.bottom, true, usePath1);
                // Returning here keeps rightStart and rightEnd from being overwritten by the
                // intersection below.
                return;
            }
            stroke.rightStart = computeIntersection(connEndX, connEndY, connStartX, connStartY, connX, connY, bBox.right, bBox.bottom, understanderBBox.right, understanderBBox.bottom);
            stroke.rightEnd = stroke.rightStart;
        }
    }

    /**
     * x0, y0 is the path end that the arc is attached to. When nearlyEqual judges the two offset
     * points equal within 1.0E-5, no arc is built or drawn for that side.
     */
    private void strokeSegment(Ellipse2 ellipse, PathBuilder builder, StrokeElement stroke, float x0, float y0, float x1, float y1, float x2, float y2, boolean isRightPath, boolean reversed) {
        if (!GeometryUtil.nearlyEqual(x1, y1, x2, y2, 1.0E-5f)) {
            ArcPath arc = new ArcPath(ellipse, x1, y1, x2, y2, reversed);
            // Replay direction comes from what ArcPath reports, not from the reversed flag passed
            // in.
            drawPathFor(builder, stroke, x0, y0, isRightPath, arc.isReversed(), arc.getPath());
        }
    }

    /**
     * The sink adds x0, y0 to every point and passes the rightPath flag with each piece; moveTo,
     * closePath and finish do nothing, so only drawing pieces reach the builder and this replay
     * never starts or closes a subpath.
     */
    private void drawPathFor(final PathBuilder builder, final StrokeElement stroke, final float x0, final float y0, final boolean rightPath, boolean reversed, Path2 subPath) {
        PathSink tracer = new PathSink() {
            @Override
            public void moveTo(float x, float y) {
            }

            @Override
            public void lineTo(float x, float y) {
                builder.lineTo(stroke, x0 + x, y0 + y, rightPath);
            }

            @Override
            public void quadTo(float x1, float y1, float x2, float y2) {
                builder.quadTo(stroke, x0 + x1, y0 + y1, x0 + x2, y0 + y2, rightPath);
            }

            @Override
            public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
                builder.cubicTo(stroke, x0 + x1, y0 + y1, x0 + x2, y0 + y2, x0 + x3, y0 + y3, rightPath);
            }

            @Override
            public void closePath() {
            }

            @Override
            public void finish() {
            }
        };
        // A reversed arc replays its items from last to first.
        Iterator items = reversed ? subPath.descendingIterator() : subPath.iterator();
        while (items.hasNext()) {
            ((PathItem) items.next()).replayTo(tracer);
        }
    }
}
