/*
 * Turns path commands into offset outlines for every StrokeSegment of an OutlineStroker, sending
 * left-side points through the stroker's moveTo, lineTo and curve calls and right-side points
 * through its lineToRight family. All methods share the stroker's ShapeLayout: current and start
 * point, current and start direction, a coordinate buffer, a parameter buffer and a BezierCurve. A
 * path therefore starts with moveTo and its commands run one at a time. Curves are split at
 * parameters from findParameter, flattened, and offset piece by piece. Subclasses decide joins
 * through computeHandles and closing through closePath2.
 */
package com.belvovio.signature.internal.core.graphics.rendering.internal.strokelayout;

import com.belvovio.signature.internal.codec.core.graphics.internal.drawing.PointF2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2.Shape2;
import com.belvovio.signature.internal.codec.core.graphics.internal.offset.EncodingMode;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;
import com.belvovio.signature.internal.codec.core.graphics.internal.offset.TiffRasterWriter;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.BezierCurve;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.GeometryMath;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.ShapeLayout;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.StrokeSegment;

import java.util.List;

public abstract class CurveTool implements LayoutItem {
    /**
     * Half the stroker's width, handed to findParameter as w when splitting curves.
     */
    protected final float halfWidth;
    protected final OutlineStroker context;
    protected final ShapeLayout state;
    /**
     * The stroker's segment list; every command repeats its work for each entry in list order.
     */
    protected final List<StrokeSegment> items;

    protected CurveTool(OutlineStroker context) {
        this.halfWidth = context.getWidth() / 2;

        this.context = context;
        this.state = context.getSharedState();
        this.items = context.getSegments();
    }

    /**
     * Starts a subpath without emitting anything. Both points become (x,y) and both directions
     * become the unit x axis (1,0), so the next command always has a defined previous direction.
     */
    public void moveTo(float x, float y) {
        state.startPoint.setX(x);
        state.startPoint.setY(y);
        state.currentPoint.setX(x);
        state.currentPoint.setY(y);

        state.startDirection.setX(1);
        state.startDirection.setY(0);
        state.currentDirection.setX(1);
        state.currentDirection.setY(0);
    }

    public void lineTo2(float x, float y) {
        // A move within 1e-6 of the current point is dropped, leaving state untouched.
        if (GeometryUtil.nearlyEqual(state.currentPoint, new PointF2(x, y), 1e-6f))
            return;

        float nextX = x - state.currentPoint.getX();
        float nextY = y - state.currentPoint.getY();

        // Falls back to the direction (1,0) so a zero-length vector is never stored as the current
        // direction.
        if (nextX == 0 && nextY == 0) nextX = 1;
        PointF2 path = new PointF2(nextX, nextY);

        for (StrokeSegment l : items) {
            Rect2 offset = resolveSegment(l, path);
            float ol = offset.leftX;
            float ot = offset.leftY;
            float or = offset.rightX;
            float ob = offset.rightY;
            // The four handle points are cleared so the branches below only see what
            // computeHandles sets for this call.
            l.leftStart = null;
            l.rightStart = null;
            l.leftEnd = null;
            l.rightEnd = null;

            // The subclass hook may set leftStart/rightStart and leftEnd/rightEnd; when a handle
            // stays unset, the side starts from the current point plus that side's offset instead.
            computeHandles(l, path, offset);

            // Start of the line on the left side
            if (GeometryUtil.isDefined(l.leftStart)) {
                context.attachLeftEnd(l, l.leftStart);
                if (!GeometryUtil.nearlyEqual(l.leftStart, l.rightStart, 0f)) {
                    moveSecondPoint(l, l.rightStart.getX(), l.rightStart.getY(), 0f, 0f);
                }
            } else {
                if (isConstrained()) {
                    // Only when isConstrained returns true does the left side get a line to the
                    // offset start point; otherwise it goes straight to the offset end point.
                    moveSecondPoint(l, state.currentPoint.getX(), state.currentPoint.getY(), ol, ot);
                }
            }

            // Draw the line on the left side
            moveSecondPoint(l, x, y, ol, ot);

            // Start of the line on the right side
            if (GeometryUtil.isDefined(l.leftEnd)) {
                context.attachRightEnd(l, l.leftEnd);

                if (!GeometryUtil.nearlyEqual(l.leftEnd, l.rightEnd, 0f)) {
                    moveThirdPoint(l, l.rightEnd.getX(), l.rightEnd.getY(), 0f, 0f);
                }
            } else {
                // With no leftEnd handle, the right side always starts at the current point
                // shifted by the right offset.
                moveThirdPoint(l, state.currentPoint.getX(), state.currentPoint.getY(), or, ob);
            }

            // Draw the line on the right side
            moveThirdPoint(l, x, y, or, ob);

            // The offset used for this line is kept in rightTracker, so the next command's join
            // can read the direction it ended with.
            offset.copyTo(l.rightTracker);
        }

        // State is updated only after every segment is done, so each segment worked from the same
        // old current point.
        state.currentDirection.setX(nextX);
        state.currentDirection.setY(nextY);
        state.currentPoint.setX(x);
        state.currentPoint.setY(y);
    }


    /**
     * Offsets a quadratic from the current point through control (x1,y1) to (x2,y2). The points go
     * into the shared coordinate buffer as x0,y0,x1,y1,x2,y2, and the start and end tangents are
     * taken from its first and last legs.
     */
    public void quadTo2(float x1, float y1, float x2, float y2) {
        final int size = 3 * 2;
        float[] coordinates = state.coordinates;
        coordinates[0] = state.currentPoint.getX();
        coordinates[1] = state.currentPoint.getY();
        coordinates[2] = x1;
        coordinates[3] = y1;
        coordinates[4] = x2;
        coordinates[5] = y2;

        float x = coordinates[size - 2];
        float y = coordinates[size - 1];
        float tx0 = coordinates[2] - coordinates[0];
        float ty0 = coordinates[3] - coordinates[1];
        float tx1 = coordinates[size - 2] - coordinates[size - 4];
        float ty1 = coordinates[size - 1] - coordinates[size - 3];
        // If either leg has zero length, both tangents use the chord from start to end instead.
        // For example, control equal to the start point gives both tangents the chord (x2-x0,
        // y2-y0).
        if ((tx0 == 0 && ty0 == 0) || (tx1 == 0 && ty1 == 0)) {
            tx1 = tx0 = coordinates[size - 2] - coordinates[0];
            ty1 = ty0 = coordinates[size - 1] - coordinates[1];
        }

        if (tx0 == 0 && ty0 == 0) {
            // A zero chord means start, control and end coincide; the call hands lineTo2 the
            // current point itself.
            lineTo2(coordinates[0], coordinates[1]);
            return;
        }
        // Only tiny tangents, with both components under 0.1, are scaled to unit length. For
        // example, (0.03, 0.04) has length 0.05 and becomes (0.6, 0.8); larger tangents keep their
        // length.
        if (Math.abs(tx0) < 0.1f && Math.abs(ty0) < 0.1f) {
            float len = (float) Math.sqrt(tx0 * tx0 + ty0 * ty0);
            tx0 /= len;
            ty0 /= len;
        }
        if (Math.abs(tx1) < 0.1f && Math.abs(ty1) < 0.1f) {
            float len = (float) Math.sqrt(tx1 * tx1 + ty1 * ty1);
            tx1 /= len;
            ty1 /= len;
        }

        PointF2 njt = new PointF2(tx0, ty0);

        for (StrokeSegment l : items) {
            // Handles and side information are set up once for each segment using the start
            // tangent, before any curve piece is emitted.
            computeHandles(l, njt, resolveSegment(l, njt));
        }

        // count is the number of split parameters written into state.parameters; flatten walks the
        // sub-curves between them.
        int count = findParameter(state.curve, coordinates, state.parameters, 3 * 2, halfWidth);
        float[] pts = null;
        float[] ptsN = null;
        int step = 0;
        BezierCurve.FlatteningIterator flatteningIterator = state.curve.flatten(coordinates, 3 * 2, state.parameters, count);
        while (flatteningIterator.hasNext()) {
            int i = flatteningIterator.next();

            for (StrokeSegment l : items) {
                EncodingMode encoded = l.segment.offsetQuad(coordinates, i);
                pts = encoded.leftPoints;
                ptsN = encoded.rightPoints;
                // Each piece begins with a left line to its first offset point, joining it to
                // whatever the stroker emitted before.
                context.lineTo(l, pts[0], pts[1]);

                switch (encoded.type) {
                    case QUAD:
                        // step is the length of the right-side point array for the chosen shape: 6
                        // for a quadratic, 4 for a line. It locates the last right point emitted
                        // after the switch.
                        step = 6;

                        context.curveTo(l, pts[2], pts[3], pts[4], pts[5]);
                        context.curveToInner(l, ptsN[0], ptsN[1], ptsN[2], ptsN[3]);
                        break;
                    case LINE:
                        step = 4;
                        context.lineTo(l, pts[2], pts[3]);
                        context.lineToRight(l, ptsN[0], ptsN[1]);
                        break;
                }

                // Ends the piece's right side at its last point, the last two entries of the first
                // step values.
                context.lineToRight(l, ptsN[step - 2], ptsN[step - 1]);
            }
        }

        for (StrokeSegment l : items) {
            // The end tangent's offsets go into rightTracker for the next join, as lineTo2 does
            // with its offset.
            l.segment.offsets(tx1, ty1).copyTo(l.rightTracker);
        }

        state.currentDirection.setX(tx1);
        state.currentDirection.setY(ty1);
        state.currentPoint.setX(x);
        state.currentPoint.setY(y);
    }


    /**
     * Offsets a cubic from the current point through (x1,y1) and (x2,y2) to (x3,y3). It follows
     * quadTo2 but falls back to tangents in two stages.
     */
    public void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
        final int size = 4 * 2;
        float[] coordinates = state.coordinates;
        coordinates[0] = state.currentPoint.getX();
        coordinates[1] = state.currentPoint.getY();
        coordinates[2] = x1;
        coordinates[3] = y1;
        coordinates[4] = x2;
        coordinates[5] = y2;
        coordinates[6] = x3;
        coordinates[7] = y3;

        float x = coordinates[size - 2];
        float y = coordinates[size - 1];

        float tx0 = coordinates[2] - coordinates[0];
        float ty0 = coordinates[3] - coordinates[1];
        float tx1 = coordinates[size - 2] - coordinates[size - 4];
        float ty1 = coordinates[size - 1] - coordinates[size - 3];

        boolean colocalStart = tx0 == 0 && ty0 == 0;
        boolean colocalEnd = tx1 == 0 && ty1 == 0;
        // A start control equal to the start point takes the direction to the second control, or
        // to the end point if that also coincides.
        if (colocalStart) {
            tx0 = coordinates[4] - coordinates[0];
            ty0 = coordinates[5] - coordinates[1];

            if (tx0 == 0 && ty0 == 0) {
                tx0 = coordinates[size - 2] - coordinates[0];
                ty0 = coordinates[size - 1] - coordinates[1];
            }
        }
        // Likewise, an end control equal to the end point measures from the first control, or from
        // the start point.
        if (colocalEnd) {
            tx1 = coordinates[6] - coordinates[2];
            ty1 = coordinates[7] - coordinates[3];

            if (tx1 == 0 && ty1 == 0) {
                tx1 = coordinates[6] - coordinates[0];
                ty1 = coordinates[7] - coordinates[1];
            }
        }

        if (tx0 == 0 && ty0 == 0) {
            lineTo2(coordinates[0], coordinates[1]);
            return;
        }

        if (Math.abs(tx0) < 0.1f && Math.abs(ty0) < 0.1f) {
            float len = (float) Math.sqrt(tx0 * tx0 + ty0 * ty0);
            tx0 /= len;
            ty0 /= len;
        }
        if (Math.abs(tx1) < 0.1f && Math.abs(ty1) < 0.1f) {
            float len = (float) Math.sqrt(tx1 * tx1 + ty1 * ty1);
            tx1 /= len;
            ty1 /= len;
        }

        PointF2 njt = new PointF2(tx0, ty0);

        for (StrokeSegment l : items) {
            computeHandles(l, njt, resolveSegment(l, njt));
        }

        int count = findParameter(state.curve, coordinates, state.parameters, size, halfWidth);
        float[] pts = null;
        float[] ptsN = null;
        int step = 0;
        BezierCurve.FlatteningIterator flatteningIterator = state.curve.flatten(coordinates, size, state.parameters, count);
        while (flatteningIterator.hasNext()) {
            int i = flatteningIterator.next();

            for (StrokeSegment l : items) {
                TiffRasterWriter encoded = l.segment.offsetCubic(coordinates, i);
                pts = encoded.leftPoints;
                ptsN = encoded.rightPoints;
                context.lineTo(l, pts[0], pts[1]);
                // Unlike quadTo2, the first right point is emitted before the switch as well as
                // the first left point.
                context.lineToRight(l, ptsN[0], ptsN[1]);

                switch (encoded.type) {
                    case LINE:
                        step = 4;
                        context.lineTo(l, pts[2], pts[3]);
                        context.lineToRight(l, ptsN[0], ptsN[1]);
                        break;
                    case CURVE:
                        // A cubic piece has 8 right-side values, so the closing right point below
                        // comes from ptsN[6] and ptsN[7].
                        step = 8;

                        context.cubicTo(l, pts[2], pts[3], pts[4], pts[5], pts[6], pts[7]);
                        context.cubicToInner(l, ptsN[0], ptsN[1], ptsN[2], ptsN[3], ptsN[4], ptsN[5]);
                        break;
                }

                context.lineToRight(l, ptsN[step - 2], ptsN[step - 1]);
            }
        }

        for (StrokeSegment l : items) {
            l.segment.offsets(tx1, ty1).copyTo(l.rightTracker);
        }

        state.currentDirection.setX(tx1);
        state.currentDirection.setY(ty1);
        state.currentPoint.setX(x);
        state.currentPoint.setY(y);
    }

    public abstract void closePath2();

    /**
     * Turns outline emission on, then lets the stroker finish; call this once after the last
     * command.
     */
    public void finish3() {
        setEnabled(true);
        context.finish();
    }

    protected void setEnabled(boolean enabled) {
        context.emitOutline(enabled);
    }

    /**
     * Sets up the join for segment l at the current point using direction njt and the offset from
     * resolveSegment; lineTo2 then reads the handle points it sets.
     */
    protected abstract void computeHandles(StrokeSegment l, PointF2 njt, Rect2 offset);

    /**
     * Starts segment l at the current point shifted by the left offset, records njt as the start
     * direction, and keeps the offset in leftTracker.
     */
    protected void applyHandles(StrokeSegment l, PointF2 njt, Rect2 offset) {
        moveFirstPoint(l, state.currentPoint.getX(), state.currentPoint.getY(), offset.leftX, offset.leftY);
        njt.copyTo(state.startDirection);
        offset.copyTo(l.leftTracker);
    }

    /**
     * Default true; see lineTo2 for what it controls.
     */
    protected boolean isConstrained() {
        return true;
    }

    /**
     * Picks the offsets for segment l in direction njt. When the stroker is closed it returns a
     * fresh Rect2. Otherwise it first asks the primary segment, then switches to l's own offsets,
     * reversed if the side reported by toBezier has flipped between LEFT and RIGHT.
     */
    private Rect2 resolveSegment(StrokeSegment l, PointF2 njt) {
        Rect2[] result = null;
        Rect2 offset;

        if (context.isClosed()) {
            offset = new Rect2();
        } else {
            offset = state.primarySegment.offsets(njt.getX(), njt.getY());
            Shape2 shape = offset.toBezier(state.currentPoint.getX(), state.currentPoint.getY(), njt.getX(), njt.getY());
            // lastSide is set only while it is still null, so it holds the first side seen by this
            // check.
            if (state.lastSide == null) {
                state.lastSide = shape;
            }

            if (state.lastSide != shape && ((state.lastSide == Shape2.LEFT) || state.lastSide == Shape2.RIGHT) && ((shape == Shape2.LEFT || shape == Shape2.RIGHT))) {
                offset = l.segment.reversedOffsets(njt.getX(), njt.getY());
            } else {
                if (state.primarySegment != l.segment) {
                    offset = l.segment.offsets(njt.getX(), njt.getY());
                }
            }
        }

        // The side classification is computed once per segment; later calls keep the first
        // leftCurve and rightCurve.
        if (l.leftCurve == null) {
            Shape2[] shape = computeSides(state.currentPoint, njt, offset);
            l.leftCurve = shape[0];
            l.rightCurve = shape[1];
        }

        return offset;
    }

    /**
     * Shifts the point by the left and right offsets and classifies each shifted point with
     * LineSegment2.sideOf against the line from the point along direction; the result is {left
     * side, right side}.
     */
    private Shape2[] computeSides(PointF2 point, PointF2 direction, Rect2 offset) {
        float ltx = point.getX() + offset.leftX;
        float lty = point.getY() + offset.leftY;
        float rtx = point.getX() + offset.rightX;
        float rty = point.getY() + offset.rightY;

        PointF2 start = point;
        PointF2 end = new PointF2(point.getX() + direction.getX(), point.getY() + direction.getY());
        Shape2 ls = LineSegment2.sideOf(start, end, new PointF2(ltx, lty));
        Shape2 rs = LineSegment2.sideOf(start, end, new PointF2(rtx, rty));
        return new Shape2[]{ls, rs};
    }

    /**
     * Emits a moveTo at the given point plus the delta; when the stroker is closed, the delta is
     * dropped and the point is used as given. The next two helpers apply the same rule to lineTo
     * and lineToRight.
     */
    protected void moveFirstPoint(StrokeSegment l, float offsetFirst, float offsetSecond, float deltaFirst, float deltaSecond) {
        float x1 = deltaFirst;
        float y1 = deltaSecond;

        if (context.isClosed()) {
            x1 = 0;
            y1 = 0;
        }

        context.moveTo(l, offsetFirst + x1, offsetSecond + y1);
    }

    protected void moveSecondPoint(StrokeSegment l, float offsetFirst, float offsetSecond, float deltaFirst, float deltaSecond) {
        float x1 = deltaFirst;
        float y1 = deltaSecond;

        if (context.isClosed()) {
            x1 = 0;
            y1 = 0;
        }

        context.lineTo(l, offsetFirst + x1, offsetSecond + y1);
    }

    protected void moveThirdPoint(StrokeSegment l, float offsetFirst, float offsetSecond, float deltaFirst, float deltaSecond) {
        float x1 = deltaFirst;
        float y1 = deltaSecond;

        if (context.isClosed()) {
            x1 = 0;
            y1 = 0;
        }

        context.lineToRight(l, offsetFirst + x1, offsetSecond + y1);
    }

    /**
     * Closing calls for one segment's left and right sides, for subclasses to use.
     */
    protected void beginItem(StrokeSegment l) {
        context.closeLeft(l);
    }

    protected void endItem(StrokeSegment l) {
        context.closeRight(l);
    }

    /**
     * Fills parameters with the t values at which the curve is split and returns how many there
     * are. The curve is loaded into tee, rotated when needed. Then each solver writes at the
     * current count as its offset and its return is added to that count. Values outside st..1-st
     * are dropped and the rest sorted.
     */
    private static int findParameter(BezierCurve tee, float[] coordinates, float[] parameters, int size, float w) {
        float dx = coordinates[2] - coordinates[0];
        float dy = coordinates[3] - coordinates[1];

        // An axis-aligned first leg needs no rotation, and the raw coordinates are loaded.
        if (dy == 0 || dx == 0) {
            tee.setFromArray(coordinates, size);
        } else {
            // Rotate the curve so that its first tangent lies on the x axis
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            float nx = dx / len;
            float ny = dy / len;
            // Example: a first leg (3,4) gives nx=0.6, ny=0.8, and the point (3,4) maps to
            // x'=0.6*3+0.8*4=5, y'=0.6*4-0.8*3=0, which lies on the x axis.
            float x0 = nx * coordinates[0] + ny * coordinates[1];
            float y0 = nx * coordinates[1] - ny * coordinates[0];
            float x1 = nx * coordinates[2] + ny * coordinates[3];
            float y1 = nx * coordinates[3] - ny * coordinates[2];
            float x2 = nx * coordinates[4] + ny * coordinates[5];
            float y2 = nx * coordinates[5] - ny * coordinates[4];
            switch (size) {
                case 6: {
                    tee.setQuadratic(x0, y0, x1, y1, x2, y2);
                    break;
                }
                case 8: {
                    float x3 = nx * coordinates[6] + ny * coordinates[7];
                    float y3 = nx * coordinates[7] - ny * coordinates[6];
                    tee.setCubic(x0, y0, x1, y1, x2, y2, x3, y3);
                    break;
                }
            }
        }

        int add;
        int nMaxCurves = 0;
        nMaxCurves = add = nMaxCurves + tee.solveX(parameters, nMaxCurves);
        nMaxCurves = add + tee.solveY(parameters, nMaxCurves);

        // Only cubics (8 coordinates) add inflection parameters.
        if (size == 8) {
            nMaxCurves = (add = nMaxCurves) + tee.solveInflection(parameters, add);
        }

        // st keeps splits away from the curve's ends; w passes in the half width for solveRoots.
        float st = 0.0001f;
        float wt = w;
        nMaxCurves = add = nMaxCurves + tee.solveRoots(parameters, nMaxCurves, wt, st);
        nMaxCurves = GeometryMath.filterRange(parameters, 0, add, st, 1 - st);
        GeometryMath.sort(parameters, 0, nMaxCurves);
        return nMaxCurves;
    }
}
