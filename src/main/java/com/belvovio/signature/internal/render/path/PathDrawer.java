/*
 * Turns path commands into left and right offset edges for each layer of a StrokeBuilder, using
 * the builder's StrokeState to carry the current point, subpath start, edge and last directions,
 * and scratch arrays between calls. A line gets one offset margin per layer, passes it to the
 * subclass hook drawSegment (which may set join points), then appends points to the layer's left
 * and right edges. Quadratic and cubic curves are split at parameters chosen by findSampleCount,
 * and the layer's offsetter offsets each piece. moveTo must come before drawing so the current
 * point is set. Each drawing call updates the current point and last direction only after all
 * layers are done, so drawSegment still sees the previous direction.
 */
package com.belvovio.signature.internal.render.path;

import com.belvovio.signature.internal.core.common.engine.graphics.drawing.PointF2;
import com.belvovio.signature.internal.core.common.engine.graphics.geometry.Geometry;
import com.belvovio.signature.internal.core.common.engine.graphics.geometry.LineSide;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;
import com.belvovio.signature.internal.c.a.a.g.margin.SegmentData;
import com.belvovio.signature.internal.c.a.a.g.margin.SegmentInfo;
import com.belvovio.signature.internal.core.common.engine.graphics.outline.CurveSampler;
import com.belvovio.signature.internal.core.common.engine.graphics.outline.MathUtil;
import com.belvovio.signature.internal.core.common.engine.graphics.outline.StrokeBuilder;
import com.belvovio.signature.internal.core.common.engine.graphics.outline.StrokeLayer;
import com.belvovio.signature.internal.core.common.engine.graphics.outline.StrokeState;

import java.util.List;

/**
 * Turns path commands into offset edges for every layer of a stroke builder.
 */
public abstract class PathDrawer implements PathSink {
    /**
     * Obtained from the builder at construction; holds the current point, directions, scratch
     * point and parameter arrays, sampler and offsetters that every drawing call reads and
     * updates.
     */
    protected final StrokeState state;
    protected final StrokeBuilder output;
    /**
     * Computed once in the constructor from the builder's line width, and passed to
     * findSampleCount as the width used when choosing split points.
     */
    protected final float halfWidth;
    protected final List<StrokeLayer> layers;

    /**
     * Initializes a new instance bound to the specified stroke builder.
     *
     * @param builder The builder receiving the output.
     */
    protected PathDrawer(StrokeBuilder builder) {
        this.halfWidth = builder.getLineWidth() / 2.0f;
        this.output = builder;
        this.state = builder.getState();
        this.layers = builder.getLayers();
    }

    /**
     * Begins a new subpath at the specified point.
     */
    @Override
    public void moveTo(float x, float y) {
        // Both direction vectors are reset to (1,0), so the first segment of a subpath is joined
        // against a fixed rightward direction rather than the previous subpath's end.
        this.state.subpathStart.setX(x);
        this.state.subpathStart.setY(y);
        this.state.currentPoint.setX(x);
        this.state.currentPoint.setY(y);
        this.state.edgeDirection.setX(1.0f);
        this.state.edgeDirection.setY(0.0f);
        this.state.lastDirection.setX(1.0f);
        this.state.lastDirection.setY(0.0f);
    }

    /**
     * Draws a line from the current point to the specified point.
     */
    @Override
    public void lineTo(float x, float y) {
        // Segments shorter than the 1e-7 tolerance are dropped entirely: nothing is emitted and
        // the current point and direction are left as they were.
        if (Geometry.nearlyEqual(this.state.currentPoint, new PointF2(x, y), 1.0E-7f)) {
            return;
        }
        float dx = x - this.state.currentPoint.getX();
        float dy = y - this.state.currentPoint.getY();
        // An exactly zero delta falls back to the direction (1,0), so the segment direction is
        // never the zero vector.
        if (dx == 0.0f && dy == 0.0f) {
            dx = 1.0f;
        }
        // The unnormalized segment direction, e.g. from (0,0) to (3,4) it is (3,4).
        PointF2 normal = new PointF2(dx, dy);
        for (StrokeLayer layer : this.layers) {
            // left/top offset points on the left edge and right/bottom offset points on the right
            // edge.
            MarginRect edge = computeEdge(layer, normal);
            float leftX = edge.left;
            float topY = edge.top;
            float rightX = edge.right;
            float bottomY = edge.bottom;
            // Join points are cleared so that only points set by this segment's drawSegment are
            // used; values left from the previous segment would otherwise be joined again.
            layer.leftJoinStart = null;
            layer.leftJoinEnd = null;
            layer.rightJoinStart = null;
            layer.rightJoinEnd = null;
            drawSegment(layer, normal, edge);
            // When the hook set a join, the left edge joins at leftJoinStart and, unless the end
            // is exactly equal, runs on to leftJoinEnd with no offset because join points are
            // already absolute; otherwise it starts at the offset current point.
            if (layer.leftJoinStart != null) {
                this.output.joinLeftAt(layer, layer.leftJoinStart);
                if (!Geometry.nearlyEqual(layer.leftJoinStart, layer.leftJoinEnd, 0.0f)) {
                    emitLine(layer, layer.leftJoinEnd.getX(), layer.leftJoinEnd.getY(), 0.0f, 0.0f);
                }
            } else {
                emitLine(layer, this.state.currentPoint.getX(), this.state.currentPoint.getY(), leftX, topY);
            }
            // The left edge then runs parallel to the segment: from (0,0) to (10,0) with left=0,
            // top=-2 it passes (0,-2) and (10,-2).
            emitLine(layer, x, y, leftX, topY);
            // Mirrors the left side using the right join points and the right/bottom offsets;
            // emitCurve appends to the right edge with a straight line.
            if (layer.rightJoinStart != null) {
                this.output.joinRightAt(layer, layer.rightJoinStart);
                if (!Geometry.nearlyEqual(layer.rightJoinStart, layer.rightJoinEnd, 0.0f)) {
                    emitCurve(layer, layer.rightJoinEnd.getX(), layer.rightJoinEnd.getY(), 0.0f, 0.0f);
                }
            } else {
                emitCurve(layer, this.state.currentPoint.getX(), this.state.currentPoint.getY(), rightX, bottomY);
            }
            emitCurve(layer, x, y, rightX, bottomY);
            // Saved so the next segment's join can use this segment's margin.
            edge.copyTo(layer.lastMargin);
        }
        // Updated after the layer loop so every layer's drawSegment saw the same previous
        // direction and start point.
        this.state.lastDirection.setX(dx);
        this.state.lastDirection.setY(dy);
        this.state.currentPoint.setX(x);
        this.state.currentPoint.setY(y);
    }

    /**
     * Draws a quadratic Bezier curve with one control point.
     */
    @Override
    public void quadTo(float cx, float cy, float x, float y) {
        // Shared scratch array from the state, overwritten on each call, laid out as start,
        // control and end x/y pairs.
        float[] pts = this.state.points;
        pts[0] = this.state.currentPoint.getX();
        pts[1] = this.state.currentPoint.getY();
        pts[2] = cx;
        pts[3] = cy;
        pts[4] = x;
        pts[5] = y;
        float endX = pts[4];
        float endY = pts[5];
        // Start tangent is control minus start; end tangent is end minus control.
        float dx1 = pts[2] - pts[0];
        float dy1 = pts[3] - pts[1];
        float dx2 = pts[4] - pts[2];
        float dy2 = pts[5] - pts[3];
        boolean zeroFirst = (dx1 == 0.0f && dy1 == 0.0f);
        boolean zeroLast = (dx2 == 0.0f && dy2 == 0.0f);
        // A degenerate control leg falls back to the chord direction at both ends.
        if (zeroFirst || zeroLast) {
            // e.g. start (0,0), control (0,0), end (4,3) gives (4,3) as both tangents.
            dx1 = dx2 = pts[4] - pts[0];
            dy1 = dy2 = pts[5] - pts[1];
        }
        PointF2 startNormal;
        // Only when all three points coincide; lineTo to the current point then returns without
        // drawing.
        if (dx1 == 0.0f && dy1 == 0.0f) {
            lineTo(pts[0], pts[1]);
            return;
        }
        // Tangents with both components under 0.1 are scaled to unit length, e.g. (0.03,0.04) has
        // length 0.05 and becomes (0.6,0.8); longer tangents are kept as they are.
        if (Math.abs(dx1) < 0.1f && Math.abs(dy1) < 0.1f) {
            float len = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
            dx1 /= len;
            dy1 /= len;
            startNormal = new PointF2(dx1, dy1);
        } else {
            startNormal = new PointF2(dx1, dy1);
        }
        // The end tangent is treated the same way; it becomes the last direction and sets the
        // closing margin.
        if (Math.abs(dx2) < 0.1f && Math.abs(dy2) < 0.1f) {
            float len = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
            dx2 /= len;
            dy2 /= len;
        }
        PointF2 startNormal2 = startNormal;
        // Each layer's edge is prepared for the start tangent through drawSegment; the join points
        // it may set are not read here.
        for (StrokeLayer layer : this.layers) {
            MarginRect edge = computeEdge(layer, startNormal2);
            drawSegment(layer, startNormal2, edge);
        }
        // Split parameters are written into state.parameters; 6 is the number of coordinates of a
        // quadratic.
        int count = findSampleCount(this.state.sampler, pts, this.state.parameters, 6, this.halfWidth);
        CurveSampler.SplitIterator it = this.state.sampler.split(pts, 6, this.state.parameters, count);
        SegmentInfo info = null;
        float[] xs;
        float[] ys;
        int pad = 0;
        // Each piece is identified by the int offset the iterator returns, which the layer's
        // offsetter uses to produce that piece's left (xs) and right (ys) points.
        while (it.hasNext()) {
            int offset = it.next();
            for (StrokeLayer layer : this.layers) {
                info = layer.offsetter.offsetQuad(pts, offset);
                xs = info.xs;
                ys = info.ys;
                // The left edge first lines to the piece's first left point. pad is the number of
                // right-edge coordinates for the piece type (6 for QUAD, 4 for LINE), so ys[pad -
                // 2], ys[pad - 1] is its last right point.
                this.output.lineToLeft(layer, xs[0], xs[1]);
                switch (info.type) {
                    case QUAD:
                        pad = 6;
                        this.output.quadToLeft(layer, xs[2], xs[3], xs[4], xs[5]);
                        this.output.quadToRight(layer, ys[0], ys[1], ys[2], ys[3]);
                        break;
                    case LINE:
                        pad = 4;
                        this.output.lineToLeft(layer, xs[2], xs[3]);
                        this.output.lineToRight(layer, ys[0], ys[1]);
                        break;
                    default:
                        break;
                }
                this.output.lineToRight(layer, ys[pad - 2], ys[pad - 1]);
            }
        }
        // After all pieces, lastMargin is taken from the end tangent so the next segment joins
        // against the curve's end direction.
        for (StrokeLayer layer : this.layers) {
            MarginRect n = layer.offsetter.offset(dx2, dy2);
            n.copyTo(layer.lastMargin);
        }
        this.state.lastDirection.setX(dx2);
        this.state.lastDirection.setY(dy2);
        this.state.currentPoint.setX(endX);
        this.state.currentPoint.setY(endY);
    }

    /**
     * Draws a cubic Bezier curve with two control points.
     */
    @Override
    public void curveTo(float cx1, float cy1, float cx2, float cy2, float x, float y) {
        // Same scratch layout as quadTo, extended to two control points and eight coordinates.
        float[] pts = this.state.points;
        pts[0] = this.state.currentPoint.getX();
        pts[1] = this.state.currentPoint.getY();
        pts[2] = cx1;
        pts[3] = cy1;
        pts[4] = cx2;
        pts[5] = cy2;
        pts[6] = x;
        pts[7] = y;
        float endX = pts[6];
        float endY = pts[7];
        float dx1 = pts[2] - pts[0];
        float dy1 = pts[3] - pts[1];
        float dx2 = pts[6] - pts[4];
        float dy2 = pts[7] - pts[5];
        boolean zeroFirst = (dx1 == 0.0f && dy1 == 0.0f);
        boolean zeroLast = (dx2 == 0.0f && dy2 == 0.0f);
        // A zero first leg falls back to start-to-second-control, then to the chord, e.g.
        // (0,0),(0,0),(0,0),(5,0) gives (5,0).
        if (zeroFirst) {
            dx1 = pts[4] - pts[0];
            dy1 = pts[5] - pts[1];
            if (dx1 == 0.0f && dy1 == 0.0f) {
                dx1 = pts[6] - pts[0];
                dy1 = pts[7] - pts[1];
            }
        }
        // Mirrors the start-tangent fallback at the end: first second-control-to-end is replaced
        // by first-control-to-end, then by the chord.
        if (zeroLast) {
            dx2 = pts[6] - pts[2];
            dy2 = pts[7] - pts[3];
            if (dx2 == 0.0f && dy2 == 0.0f) {
                dx2 = pts[6] - pts[0];
                dy2 = pts[7] - pts[1];
            }
        }
        PointF2 startNormal;
        if (dx1 == 0.0f && dy1 == 0.0f) {
            lineTo(pts[0], pts[1]);
            return;
        }
        if (Math.abs(dx1) < 0.1f && Math.abs(dy1) < 0.1f) {
            float len = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
            dx1 /= len;
            dy1 /= len;
            startNormal = new PointF2(dx1, dy1);
        } else {
            startNormal = new PointF2(dx1, dy1);
        }
        if (Math.abs(dx2) < 0.1f && Math.abs(dy2) < 0.1f) {
            float len = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
            dx2 /= len;
            dy2 /= len;
        }
        PointF2 startNormal2 = startNormal;
        for (StrokeLayer layer : this.layers) {
            MarginRect edge = computeEdge(layer, startNormal2);
            drawSegment(layer, startNormal2, edge);
        }
        // 8 coordinates marks a cubic, which makes findSampleCount also add inflection parameters.
        int count = findSampleCount(this.state.sampler, pts, this.state.parameters, 8, this.halfWidth);
        CurveSampler.SplitIterator it = null;
        float[] xs = null;
        float[] ys = null;
        SegmentData data = null;
        int pad = 0;
        it = this.state.sampler.split(pts, 8, this.state.parameters, count);
        while (it.hasNext()) {
            int offset = it.next();
            for (StrokeLayer layer : this.layers) {
                data = layer.offsetter.offsetCubic(pts, offset);
                xs = data.xs;
                ys = data.ys;
                // Unlike quadTo, both edges get a line to the piece's first point before the
                // type-specific output.
                this.output.lineToLeft(layer, xs[0], xs[1]);
                this.output.lineToRight(layer, ys[0], ys[1]);
                switch (data.type) {
                    case LINE:
                        pad = 4;
                        this.output.lineToLeft(layer, xs[2], xs[3]);
                        this.output.lineToRight(layer, ys[0], ys[1]);
                        break;
                    case CURVE:
                        // A cubic piece has 8 right-edge coordinates, so ys[6], ys[7] is its last
                        // right point.
                        pad = 8;
                        this.output.cubicToLeft(layer, xs[2], xs[3], xs[4], xs[5], xs[6], xs[7]);
                        this.output.cubicToRight(layer, ys[0], ys[1], ys[2], ys[3], ys[4], ys[5]);
                        break;
                    default:
                        break;
                }
                this.output.lineToRight(layer, ys[pad - 2], ys[pad - 1]);
            }
        }
        for (StrokeLayer layer : this.layers) {
            MarginRect n = layer.offsetter.offset(dx2, dy2);
            n.copyTo(layer.lastMargin);
        }
        this.state.lastDirection.setX(dx2);
        this.state.lastDirection.setY(dy2);
        this.state.currentPoint.setX(endX);
        this.state.currentPoint.setY(endY);
    }

    /**
     * Signals the end of the path to the builder.
     */
    @Override
    public void pathDone() {
        this.output.endPath();
    }

    /**
     * Flushes the builder.
     */
    public void finish() {
        this.output.flush();
    }

    /**
     * Prepares a layer for a new segment in the given direction.
     */
    protected abstract void drawSegment(StrokeLayer layer, PointF2 normal, MarginRect margin);

    /**
     * Starts the layer's edge at the current point shifted by the left margin offset,
     * and remembers the direction and margin.
     */
    protected void drawEdge(StrokeLayer layer, PointF2 normal, MarginRect margin) {
        // Moves the layer to the current point shifted by (left, top), then records the direction
        // and margin that closePath in subclasses reuses.
        emitMove(layer, this.state.currentPoint.getX(), this.state.currentPoint.getY(), margin.left, margin.top);
        normal.copyTo(this.state.edgeDirection);
        margin.copyTo(layer.firstMargin);
    }

    /**
     * Picks the offset margin of a layer for the given direction and, once per layer,
     * records on which side of the direction line the two offset points lie.
     */
    private MarginRect computeEdge(StrokeLayer layer, PointF2 normal) {
        LineSide.PaintOptions paintOptions;
        MarginRect rect = null;
        // Hairline output uses a fresh MarginRect instead of an offsetter result; the emit methods
        // also drop offsets in this mode.
        if (this.output.isHairline()) {
            rect = new MarginRect();
        } else {
            rect = this.state.defaultOffsetter.offset(normal.getX(), normal.getY());
            // Classifies the default margin's placement relative to the current point and
            // direction.
            paintOptions = rect.toQuad(this.state.currentPoint.getX(), this.state.currentPoint.getY(), normal.getX(), normal.getY());
            // The first classification becomes the reference that later segments are compared
            // against.
            if (this.state.referenceSide == null) {
                this.state.referenceSide = paintOptions;
            }
            // When the side switches between LEFT and RIGHT, the layer's flipped offset is used;
            // any other difference, or no difference, keeps the ordinary offset.
            if (this.state.referenceSide != paintOptions && (this.state.referenceSide == LineSide.PaintOptions.LEFT || this.state.referenceSide == LineSide.PaintOptions.RIGHT) && (paintOptions == LineSide.PaintOptions.LEFT || paintOptions == LineSide.PaintOptions.RIGHT)) {
                rect = layer.offsetter.offsetFlipped(normal.getX(), normal.getY());
            } else if (this.state.defaultOffsetter == layer.offsetter) {
                rect = rect;
            } else {
                rect = layer.offsetter.offset(normal.getX(), normal.getY());
            }
        }
        // Side classification runs only once per layer, while leftSide is still null.
        if (layer.leftSide == null) {
            LineSide.PaintOptions[] classify = classifyEnds(this.state.currentPoint, normal, rect);
            layer.leftSide = classify[0];
            layer.rightSide = classify[1];
        }
        return rect;
    }

    /**
     * Classifies both offset points of the margin against the line through pt along normal.
     */
    private LineSide.PaintOptions[] classifyEnds(PointF2 pt, PointF2 normal, MarginRect margin) {
        // The two offset points are (x+left, y+top) and (x+right, y+bottom), tested against the
        // line from pt to pt+normal; e.g. pt (0,0), normal (1,0), top -2, bottom 2 gives (0,-2)
        // and (0,2), one on each side.
        float x1 = pt.getX() + margin.left;
        float y1 = pt.getY() + margin.top;
        float x2 = pt.getX() + margin.right;
        float y2 = pt.getY() + margin.bottom;
        PointF2 start = pt;
        PointF2 end = new PointF2(pt.getX() + normal.getX(), pt.getY() + normal.getY());
        LineSide.PaintOptions end1 = LineSide.classify(start, end, new PointF2(x1, y1));
        LineSide.PaintOptions end2 = LineSide.classify(start, end, new PointF2(x2, y2));
        return new LineSide.PaintOptions[]{end1, end2};
    }

    /**
     * Emits a move point; offsets are ignored for hairline output.
     */
    protected void emitMove(StrokeLayer layer, float x, float y, float offsetX, float offsetY) {
        // Offsets are zeroed so hairline points lie exactly on the path.
        if (this.output.isHairline()) {
            offsetY = 0.0f;
            offsetX = 0.0f;
        }
        this.output.moveTo(layer, x + offsetX, y + offsetY);
    }

    /**
     * Appends an offset point to the left edge; offsets are ignored for hairline output.
     */
    protected void emitLine(StrokeLayer layer, float x, float y, float offsetX, float offsetY) {
        if (this.output.isHairline()) {
            offsetY = 0.0f;
            offsetX = 0.0f;
        }
        this.output.lineToLeft(layer, x + offsetX, y + offsetY);
    }

    /**
     * Appends an offset point to the right edge; offsets are ignored for hairline output.
     */
    protected void emitCurve(StrokeLayer layer, float x, float y, float offsetX, float offsetY) {
        if (this.output.isHairline()) {
            offsetY = 0.0f;
            offsetX = 0.0f;
        }
        this.output.lineToRight(layer, x + offsetX, y + offsetY);
    }

    /**
     * Ends the layer's current contour.
     */
    protected void finishSegment(StrokeLayer layer) {
        this.output.endContour(layer);
    }

    /**
     * Collects the sorted curve parameters strictly inside (0, 1) at which the curve is split,
     * and returns their count.
     */
    private static int findSampleCount(CurveSampler sampler, float[] pts, float[] optionsRes, int ptCount, float width) {
        // The curve is rotated so its first leg lies along the x axis, using x' = ux*x + uy*y and
        // y' = ux*y - uy*x; e.g. a first leg (3,4) gives u (0.6,0.8) and maps the control (3,4) to
        // (5,0).
        float dx = pts[2] - pts[0];
        float dy = pts[3] - pts[1];
        // A first leg with a zero component is passed to the sampler without rotation, which also
        // avoids dividing by a zero length.
        if (dy == 0.0f || dx == 0.0f) {
            sampler.set(pts, ptCount);
        } else {
            float norm = (float) Math.sqrt(dx * dx + dy * dy);
            float xNormNorm = dx / norm;
            float yNormNorm = dy / norm;
            float firstXTemp = (xNormNorm * pts[0]) + (yNormNorm * pts[1]);
            float firstYTemp = (xNormNorm * pts[1]) - (yNormNorm * pts[0]);
            float centralXTemp = (xNormNorm * pts[2]) + (yNormNorm * pts[3]);
            float centralYTemp = (xNormNorm * pts[3]) - (yNormNorm * pts[2]);
            switch (ptCount) {
                case 6:
                    sampler.setQuad(firstXTemp, firstYTemp, centralXTemp, centralYTemp, (pts[4] * xNormNorm) + (pts[5] * yNormNorm), (xNormNorm * pts[5]) - (yNormNorm * pts[4]));
                    break;
                case 8:
                    sampler.setCubic(firstXTemp, firstYTemp, centralXTemp, centralYTemp, (pts[4] * xNormNorm) + (pts[5] * yNormNorm), (pts[5] * xNormNorm) - (pts[4] * yNormNorm), (pts[6] * xNormNorm) + (pts[7] * yNormNorm), (xNormNorm * pts[7]) - (yNormNorm * pts[6]));
                    break;
                default:
                    break;
            }
        }
        // Parameters are appended in sequence: x extrema, then y extrema, then inflections for
        // cubics only, then width points; each finder returns how many it wrote at the given
        // index.
        int idx = 0;
        int idx2 = idx + sampler.findXExtrema(optionsRes, idx);
        int idx3 = idx2 + sampler.findYExtrema(optionsRes, idx2);
        if (ptCount == 8) {
            idx3 += sampler.findInflections(optionsRes, idx3);
        }
        int sz = idx3 + sampler.findWidthPoints(optionsRes, idx3, width, 1.0E-4f);
        // The range filter uses 1e-4 and 0.9999 as bounds and returns the kept count, which is
        // then sorted and returned.
        int maxSegs = MathUtil.filterRange(optionsRes, 0, sz, 1.0E-4f, 0.9999f);
        MathUtil.sort(optionsRes, 0, maxSegs);
        return maxSegs;
    }

}
