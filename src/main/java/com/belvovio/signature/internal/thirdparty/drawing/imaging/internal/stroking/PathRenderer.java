/*
 * Turns path commands into per-figure outline geometry on a shared RenderContext, offsetting each
 * segment by half the width when stroking and leaving it on the centerline when filling. lineTo,
 * quadTo and cubicTo each get an offset per figure from getSegmentInfo, let the subclass join it
 * to the previous segment through computeJoin, emit the offset edges, then cache the segment's
 * offset in figure.outgoing and its direction in state.lastDirection for the next join. Curves are
 * first flattened by fitSegment into state.flattened and walked with the flattener's iterator,
 * each figure producing its own piece per step. Current point, start point, directions, scratch
 * arrays and flattener live in the RenderState taken from the context, so each call builds on what
 * the previous one left there.
 */
package com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.stroking;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.segments.CurveSegment;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.segments.FlatSegment;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.segments.SegmentInfo;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.Figure;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.FlattenUtil;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.RenderContext;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.RenderState;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.SegmentFlattener;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.geometry.Orientation;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.geometry.PointUtil;

import java.util.List;

public abstract class PathRenderer implements PathSource {
    
    /**
     * Half the context's width, read once at construction (width 4 gives 2); it is also the offset
     * size passed to fitSegment.
     */
    protected final float halfWidth;
    protected final RenderContext output;
    protected final RenderState state;
    protected final List<Figure> subpaths;
    
    /**
     * All four fields are taken from the context once; every path method below reads and updates
     * state and walks subpaths.
     */
    protected PathRenderer(RenderContext output) {
        this.halfWidth = output.width() / 2f;
        this.output = output;
        this.state = output.state();
        this.subpaths = output.subpaths();
    }

    @Override
    public abstract void flush();

    @Override
    public void moveTo(float x, float y) {
        // Starts a subpath: start and current point both become (x, y) and both directions reset
        // to (1,0); nothing is emitted until the next segment.
        state.startPoint.setX(x);
        state.startPoint.setY(y);
        state.currentPoint.setX(x);
        state.currentPoint.setY(y);
        state.direction.setX(1);
        state.direction.setY(0);
        state.lastDirection.setX(1);
        state.lastDirection.setY(0);
    }

    /**
     * Joins a line, end-cap, and preceding segments.
     */
    @Override
    public void lineTo(float x, float y) {
        // A segment ending within 1e-07 of the current point is dropped entirely, with no output
        // and no state change.
        if (PointUtil.nearlyEqual(state.currentPoint, new FloatPoint(x, y), 1e-07f)) {
            return;
        }

        float deltaX = x - state.currentPoint.getX();
        float deltaY = y - state.currentPoint.getY();
        // A zero delta is replaced by (1,0) so offsets and sides below are computed from a nonzero
        // direction.
        if (deltaX == 0 && deltaY == 0) {
            deltaX = 1;
        }

        FloatPoint direction = new FloatPoint(deltaX, deltaY);

        // Each figure gets its own offset, join and edges for this segment, while all figures
        // share the same centerline and state.
        for (Figure figure : subpaths) {
            SegmentInfo segmentInfo = getSegmentInfo(figure, direction);

            // Cache deltas, finish joining segments in the case of start-caps, and emit end-caps
            float startDeltaX = segmentInfo.startX;
            float startDeltaY = segmentInfo.startY;
            float endDeltaX = segmentInfo.endX;
            float endDeltaY = segmentInfo.endY;

            // reset end caps
            figure.startCap = null;
            figure.startCapEnd = null;
            figure.endCap = null;
            figure.endCapEnd = null;

            // The join must come before the edges: it closes the previous segment and may set the
            // cap fields read next.
            this.computeJoin(figure, direction, segmentInfo);

            // in the case of a start-cap, start line with cap start point, than draw straight line
            // to the end point start (with offset, if appropriate)
            if (figure.startCap != null) {
                this.output.addStartCap(figure, figure.startCap);

                // emit a line, unless caps are coincident
                if (!PointUtil.nearlyEqual(figure.startCap, figure.startCapEnd, 0)) {
                    // The cap end is already an absolute point, so it is emitted with a zero
                    // offset.
                    this.emitLine(figure, figure.startCapEnd.getX(), figure.startCapEnd.getY(), 0f, 0f);
                }
            } else {
                // Without a start cap the start side runs from current point plus start offset to
                // end point plus the same offset; for current (0,0), end (10,0) and offset (0,2)
                // that is (0,2) to (10,2).
                this.emitLine(figure, state.currentPoint.getX(), state.currentPoint.getY(), startDeltaX, startDeltaY);
            }

            // line to end point end
            this.emitLine(figure, x, y, startDeltaX, startDeltaY);


            // in the case of an end-cap, use end point of cap as 'last point of line' for joining
            // with next segment
            if (figure.endCap != null) {
                // The end side mirrors the start side with the end offset but is added as points
                // through emitCurve; an end cap replaces its first point with the cap end.
                this.output.addEndCap(figure, figure.endCap);

                // emit a curve, unless caps are coincident
                if (!PointUtil.nearlyEqual(figure.endCap, figure.endCapEnd, 0)) {
                    this.emitCurve(figure, figure.endCapEnd.getX(), figure.endCapEnd.getY(), 0f, 0f);
                }
            } else {
                this.emitCurve(figure, state.currentPoint.getX(), state.currentPoint.getY(), endDeltaX, endDeltaY);
            }

            this.emitCurve(figure, x, y, endDeltaX, endDeltaY);

            // cache for next segment
            segmentInfo.applyTo(figure.outgoing);
        }

        // lastDirection keeps the raw, unnormalised delta; the next join compares it with the new
        // direction to decide sameDirection.
        state.lastDirection.setX(deltaX);
        state.lastDirection.setY(deltaY);
        state.currentPoint.setX(x);
        state.currentPoint.setY(y);
    }

    @Override
    public void quadTo(float control1X, float control1Y, float endX, float endY) {
        // state.points is a scratch buffer overwritten by every curve call; here slots 0 to 5 hold
        // start, control and end as x,y pairs.
        float[] points = state.points;
        points[0] = state.currentPoint.getX();
        points[1] = state.currentPoint.getY();
        points[2] = control1X;
        points[3] = control1Y;
        points[4] = endX;
        points[5] = endY;

        float endPointX = points[4];
        float endPointY = points[5];
        float deltaX = points[2] - points[0];
        float deltaY = points[3] - points[1];
        float endDeltaX = points[4] - points[2];
        float endDeltaY = points[5] - points[3];
        
        // If a tangent is zero, use the chord for both tangents
        if ((deltaX == 0 && deltaY == 0) || (endDeltaX == 0 && endDeltaY == 0)) {
            // E.g. start (0,0), control (0,0), end (4,3): the start tangent is zero, so both
            // tangents become the chord (4,3).
            deltaX = endDeltaX = points[4] - points[0];
            deltaY = endDeltaY = points[5] - points[1];
        }
                
        // Zero here only when a tangent was zero and the end equals the start; the curve is then
        // handed to lineTo at its own start point.
        if (deltaX == 0 && deltaY == 0) {
            lineTo(points[0], points[1]);
            return;
        }
        
        // Tangents under 0.1 on both axes are scaled to unit length, e.g. (0.03,0.04) becomes
        // (0.6,0.8); longer ones keep their size. The checks above leave both tangents nonzero, so
        // scale is never zero.
        if(Math.abs(deltaX) < 0.1f && Math.abs(deltaY) < 0.1f) {
            float scale = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            deltaX /= scale;
            deltaY /= scale;
        }
        if(Math.abs(endDeltaX) < 0.1f && Math.abs(endDeltaY) < 0.1f) {
            float scale = (float) Math.sqrt(endDeltaX * endDeltaX + endDeltaY * endDeltaY);
            endDeltaX /= scale;
            endDeltaY /= scale;
        }
        
        // compute the joins at the curve start for every figure
        FloatPoint outgoingFloat = new FloatPoint(deltaX, deltaY);
        for (Figure figure : this.subpaths) {
            computeJoin(figure, outgoingFloat, getSegmentInfo(figure, outgoingFloat));
        }

        // flatten curve into simple segments
        int flatLength = fitSegment(state.flattener, points, state.flattened, 6, this.halfWidth);        
        
        // Render flattened segments
        Object controlX = null;
        Object controlY = null;
        int controlOffset = 0;
        SegmentFlattener.FlattenIterator iterator = state.flattener.iterate(points, 6, state.flattened, flatLength);
        while (iterator.hasNext()) {
            int quadOffset = iterator.next();
            
            // Render edges with offset for each figure
            for (Figure figure : this.subpaths) {
                
                // Each figure derives its own offset piece for this step from its source, either a
                // quad or a line.
                FlatSegment segment = figure.source.quadSegment(points, quadOffset);
                float[] coords = segment.points;
                float[] flatValues = segment.controls;
                
                output.lineTo(figure, coords[0], coords[1]);
                
                switch (segment.type) {
                    case QUAD: 
                        output.quadTo(figure, coords[2], coords[3], coords[4], coords[5]);
                        output.quadTangents(figure, flatValues[0], flatValues[1], flatValues[2], flatValues[3]);
                        controlOffset = 6;
                        break;
                    case LINE:
                        output.lineTo(figure, coords[2], coords[3]);

                        // add line point so it does not flatten
                        output.addPoint(figure, flatValues[0], flatValues[1]);
                        controlOffset = 4;
                        break;
                    default:
                        break;
                }
                
                // controlOffset points past the last control pair, so the closing point is
                // flatValues[4..5] after a quad and flatValues[2..3] after a line.
                output.addPoint(figure, flatValues[controlOffset - 2], flatValues[controlOffset - 1]);
            }
        }

        // cache outgoing offsets
        for (Figure figure : this.subpaths) {
            // Offsets from the end tangent go into figure.outgoing for the join at the start of
            // the next segment.
            figure.source.offset(endDeltaX, endDeltaY).applyTo(figure.outgoing);
        }

        // update state
        state.lastDirection.setX(endDeltaX);
        // The end tangent becomes lastDirection and the curve end the current point, so the next
        // segment continues from here.
        state.lastDirection.setY(endDeltaY);
        state.currentPoint.setX(endPointX);
        state.currentPoint.setY(endPointY);        
    }
    
    @Override
    public void cubicTo(float control1X, float control1Y, float control2X, float control2Y, float endX, float endY) {
        // Slots 0 to 7 of the scratch buffer hold start, both controls and end as x,y pairs.
        float[] points = state.points;
        points[0] = state.currentPoint.getX();
        points[1] = state.currentPoint.getY();
        points[2] = control1X;
        points[3] = control1Y;
        points[4] = control2X;
        points[5] = control2Y;
        points[6] = endX;
        points[7] = endY;

        float endPointX = points[6];
        float endPointY = points[7];
        float deltaX = points[2] - points[0];
        float deltaY = points[3] - points[1];
        float endDeltaX = points[6] - points[4];
        float endDeltaY = points [7] - points[5];
        
        // If a tangent is zero, fall back to the next control point
        boolean hasStartVector = (deltaX == 0 && deltaY == 0);
        boolean hasEndVector = (endDeltaX == 0 && endDeltaY == 0);
        // A zero start tangent falls back to the second control point, then to the end; e.g. start
        // (0,0), control1 (0,0), control2 (3,4) gives (3,4). The end tangent falls back the same
        // way to the first control point, then to the start.
        if (hasStartVector) {
            deltaX = points[4] - points[0];
            deltaY = points[5] - points[1];
            if (deltaX == 0 && deltaY == 0) {
                deltaX = points[6] - points[0];
                deltaY = points[7] - points[1];
            }
        }
        if (hasEndVector) {
            endDeltaX = points[6] - points[2];
            endDeltaY = points[7] - points[3];
            if (endDeltaX == 0 && endDeltaY == 0) {
                endDeltaX = points[6] - points[0];
                endDeltaY = points[7] - points[1];
            }
        }
        
        // Still zero only when all four points coincide; the call then reduces to lineTo at the
        // start point.
        if (deltaX == 0 && deltaY == 0) {
            lineTo(points[0], points[1]);
            return;
        }
        // Same unit scaling of short tangents as in quadTo.
        if(Math.abs(deltaX) < 0.1f && Math.abs(deltaY) < 0.1f) {
            float scale = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            deltaX /= scale;
            deltaY /= scale;
        }
        if(Math.abs(endDeltaX) < 0.1f && Math.abs(endDeltaY) < 0.1f) {
            float scale = (float) Math.sqrt(endDeltaX * endDeltaX + endDeltaY * endDeltaY);
            endDeltaX /= scale;
            endDeltaY /= scale;
        }
        
        // compute the joins at the curve start for every figure
        FloatPoint outgoing = new FloatPoint(deltaX, deltaY);
        for (Figure figure : this.subpaths) {
            computeJoin(figure, outgoing, getSegmentInfo(figure, outgoing));
        }

        // flatten curve into simple segments
        int flatLength = fitSegment(state.flattener, points, state.flattened, 8, this.halfWidth);        
        
        // Render flattened segments
        Object controlX = null;
        Object controlY = null;
        int controlOffset = 0;
        SegmentFlattener.FlattenIterator iterator = state.flattener.iterate(points, 8, state.flattened, flatLength);
        // todo Refactor, share the same code with quadTo method
        while (iterator.hasNext()) {
            int quadOffset = iterator.next();
            
            // Render edges with offset for each figure
            for (Figure figure : this.subpaths) {
                
                CurveSegment segment = figure.source.cubicSegment(points, quadOffset);
                float[] coords = segment.points;
                float[] flatValues = segment.controls;

                // line to start section (for 1st line in segment)
                output.lineTo(figure, coords[0], coords[1]);
                
                switch (segment.type) {
                    case LINE:
                        // line to end section
                        output.lineTo(figure, coords[2], coords[3]);
                        output.addPoint(figure, flatValues[0], flatValues[1]);
                        controlOffset = 4;
                        break;
                    case CURVE:
                        // bezier tangent line
                        output.cubicTo(figure, coords[2], coords[3], coords[4], coords[5], coords[6], coords[7]);
                        output.cubicTangents(figure, flatValues[0], flatValues[1], flatValues[2], flatValues[3], flatValues[4], flatValues[5]);
                        controlOffset = 8;
                        break;
                    default:
                        break;
                }
                
                // The closing point is flatValues[6..7] after a CURVE piece and flatValues[2..3]
                // after a LINE piece.
                output.addPoint(figure, flatValues[controlOffset - 2], flatValues[controlOffset - 1]);
            }
        }

        // cache outgoing offsets
        for (Figure figure : this.subpaths) {
            // End-tangent offsets are cached for the next join, as in quadTo.
            figure.source.offset(endDeltaX, endDeltaY).applyTo(figure.outgoing);
        }

        // update state
        state.lastDirection.setX(endDeltaX);
        state.lastDirection.setY(endDeltaY);
        state.currentPoint.setX(endPointX);
        state.currentPoint.setY(endPointY);        
    }
    
    @Override
    public void close() {
        // Only forwards to the context; StrokeRenderer resets its own state before calling this.
        output.close();
    }

    public void reset() {
        output.reset();
    }

    /** Computes the join of a figure for a segment starting in the given direction.
     */
    protected abstract void computeJoin(Figure figure, FloatPoint direction, SegmentInfo segmentInfo);

    /**
     * Used by StrokeRenderer on a figure's first segment: moves the figure's pen to the current
     * point plus the start offset, records the new direction in state.direction and keeps the
     * offset in figure.incoming, which StrokeRenderer's flush later joins back to.
     */
    protected void applyJoin(Figure figure, FloatPoint direction, SegmentInfo segmentInfo) {
        this.emitMove(figure, state.currentPoint.getX(), state.currentPoint.getY(), segmentInfo.startX, segmentInfo.startY);
        direction.copyTo(state.direction);
        segmentInfo.applyTo(figure.incoming);
    }

    /**
     * In fill mode a fresh SegmentInfo is used without computing an offset. When stroking, the
     * side of the current point against the shared source offset is found; the first side seen is
     * kept in state.side, and a later switch between LEFT and RIGHT makes the figure use its
     * reversed offset. Otherwise the shared offset is reused when the figure's source is the
     * state's, or the figure computes its own.
     */
    private SegmentInfo getSegmentInfo(Figure figure, FloatPoint direction) {
        SegmentInfo segmentInfo = null;
        if (output.isFill()) {
            segmentInfo = new SegmentInfo();
        } else {
            // find incoming/outgoing sides
            SegmentInfo segment = state.source.offset(direction.getX(), direction.getY());

            Orientation.Side side = segment.sideAt(state.currentPoint.getX(), state.currentPoint.getY(), direction.getX(), direction.getY());

            // Initialize last side to the first valid side
            if (state.side == null) {
                state.side = side;
            }

            // the side switched between left and right: use the reversed offset
            if ((state.side != side)
                    && (state.side == Orientation.Side.LEFT || state.side == Orientation.Side.RIGHT)
                    && (side == Orientation.Side.LEFT || side == Orientation.Side.RIGHT)) {
                segmentInfo = figure.source.reversedOffset(direction.getX(), direction.getY());
            } else if (state.source == figure.source) {
                segmentInfo = segment;
            } else {
                segmentInfo = figure.source.offset(direction.getX(), direction.getY());
            }
        }

        // A figure's start and end sides are fixed from its first segment and kept afterwards.
        if (figure.startSide == null) {
            Orientation.Side[] sideInfo = this.computeEndpointCaps(state.currentPoint, direction, segmentInfo);
            figure.startSide = sideInfo[0];
            figure.endSide = sideInfo[1];
        }

        return segmentInfo;
    }

    private Orientation.Side[] computeEndpointCaps(FloatPoint position, FloatPoint direction, SegmentInfo segment) {
        // Both offset points are placed around position and classified against the line from
        // position to position + direction; e.g. position (0,0), direction (1,0) and offsets
        // (0,2), (0,-2) test (0,2) and (0,-2), which fall on opposite sides.
        float lineStartX = position.getX() + segment.startX;
        float lineStartY = position.getY() + segment.startY;
        float lineEndX = position.getX() + segment.endX;
        float lineEndY = position.getY() + segment.endY;

        FloatPoint previous = position;
        FloatPoint current = new FloatPoint(position.getX() + direction.getX(), position.getY() + direction.getY());
        Orientation.Side startSide = Orientation.sideOf(previous, current, new FloatPoint(lineStartX, lineStartY));
        Orientation.Side endSide = Orientation.sideOf(previous, current, new FloatPoint(lineEndX, lineEndY));

        Orientation.Side[] sideInfo = new Orientation.Side[2];
        sideInfo[0] = startSide;
        sideInfo[1] = endSide;

        return sideInfo;
    }

    protected void emitMove(Figure figure, float x, float y, float offsetX, float offsetY) {
        // In fill mode every offset is dropped so the figure follows the centerline; emitLine and
        // emitCurve do the same.
        if (output.isFill()) {
            offsetX = offsetY = 0;
        }
        output.moveTo(figure, x + offsetX, y + offsetY);
    }

    protected void emitLine(Figure figure, float x, float y, float offsetX, float offsetY) {
        if (output.isFill()) {
            offsetX = offsetY = 0;
        }
        output.lineTo(figure, x + offsetX, y + offsetY);
    }

    protected void emitCurve(Figure figure, float x, float y, float offsetX, float offsetY) {
        if (output.isFill()) {
            offsetX = offsetY = 0;
        }
        // Points are added one by one rather than as line segments.
        output.addPoint(figure, x + offsetX, y + offsetY);
    }

    protected void beginFigure(Figure figure) {
        output.beginFigure(figure);
    }

    protected void endFigure(Figure figure) {
        output.endFigure(figure);
    }

    /**
     * Loads the segment into the flattener (rotated so that its start tangent lies along the x axis,
     * unless that tangent is axis-aligned), flattens it and returns the flattened length.
     */
    private static int fitSegment(SegmentFlattener flattener, float[] points, float[] flattened, int pointsSize, float offsetSize) {        
        // Calculate direction vector
        float directionX = points[2] - points[0];
        float directionY = points[3] - points[1];
        // A start tangent with a zero x or y component, including a zero tangent, is loaded
        // unrotated through setDegenerate.
        if (directionY == 0 || directionX == 0) {
            flattener.setDegenerate(points, pointsSize);
        } else {
            // Calculate unit direction vector
            float length = (float) Math.sqrt(directionX * directionX + directionY * directionY);
            // Dividing by length gives the unit tangent u; the rotation below maps (x, y) to (ux·x
            // + uy·y, ux·y − uy·x), putting the first control on the x axis, e.g. start (0,0),
            // control (3,4): u = (0.6,0.8), x1 = 5, y1 = 0.
            directionX /= length;
            directionY /= length;
            
            // Rotate points by -theta
            float x0 = directionX * points[0] + directionY * points[1]; // [x] i = 0
            float y0 = directionX * points[1] - directionY * points[0]; // [y] i = 0
            float x1 = directionX * points[2] + directionY * points[3]; // [x] i = 1
            float y1 = directionX * points[3] - directionY * points[2]; // [y] i = 1
            float x2 = directionX * points[4] + directionY * points[5]; // [x] i = 2
            float y2 = directionX * points[5] - directionY * points[4]; // [y] i = 2
            // Only sizes 6 and 8 load a curve here; both call sites pass one of them.
            switch (pointsSize) {
                case 6:
                    flattener.setQuad(x0, y0, x1, y1, x2, y2);
                    break;
                case 8:
                    float x3 = directionX * points[6] + directionY * points[7]; // [x] i = 3
                    float y3 = directionX * points[7] - directionY * points[6]; // [y] i = 3
                    flattener.setCubic(x0, y0, x1, y1, x2, y2, x3, y3);
                    break;
            }
        }
        
        // Start metric
        int start = 0;
        // Each write returns how many entries it added, so index tracks the end of the data
        // written into flattened so far.
        int index = start + flattener.writeStart(flattened, start);
        
        // Flatten segment
        index += flattener.writeSegment(flattened, index);
        
        // Flatten extra points of a cubic
        if (pointsSize == 8) {
            index += flattener.writeExtra(flattened, index);
        }
        
        // End metric
        int count = FlattenUtil.clamp(flattened, 0, index + flattener.countFlattened(flattened, index, offsetSize, 0.0001f), 0.0001f, 0.9999f);
        FlattenUtil.storeCount(flattened, 0, count);
        
        return count;
    }
    
}
