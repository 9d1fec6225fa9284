/*
 * Turns path commands (move, line, quadratic, cubic, close) into offset outlines for each
 * StrokeElement held by the PathBuilder, and sends the left and right outline points through the
 * builder's methods. All methods share the builder's PathState: the current point, the subpath
 * start, the start and end tangents, the scratch coordinate and flattening arrays, and the
 * remembered last curve and side. Each drawing call works out a per-element offset box from the
 * segment's tangent and lets the subclass's strokeSegment handle the segment start. It then emits
 * the offset points, stores the end box, and moves the current point and end tangent forward.
 * moveTo must come before any drawing call because it sets the current point, and finish turns
 * recording on and closes the left output.
 */
package com.belvovio.signature.internal.stroke2;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2.Side;
import com.belvovio.signature.internal.c.a.s.internal.path.CurveFlattener;
import com.belvovio.signature.internal.c.a.s.internal.path.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.path.PathIterator2;
import com.belvovio.signature.internal.c.a.s.internal.path.PathIterator2.Cursor;
import com.belvovio.signature.internal.c.a.s.internal.path.PathState;
import com.belvovio.signature.internal.c.a.s.internal.path.StrokeElement;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.SegmentData;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.SegmentRecord;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;

import java.util.List;

public abstract class AbstractStroker implements Stroker {
    /**
     * Half the stroke width, read once at construction; it is passed to flattenCurve as the error
     * tolerance for curves.
     */
    protected final float halfWidth;
    protected final PathBuilder context;
    /**
     * Builder state and elements are kept as returned at construction; every later call reads and
     * mutates them through these references.
     */
    protected final PathState state;
    protected final List<StrokeElement> elements;

    protected AbstractStroker(PathBuilder context) {
        this.halfWidth = context.getStrokeWidth() / 2.0F;
        this.context = context;
        this.state = context.getPathState();
        this.elements = context.getSubpaths();
    }

    @Override
    public void moveTo(float x, float y) {
        this.state.start.setX(x);
        this.state.start.setY(y);
        this.state.current.setX(x);
        this.state.current.setY(y);
        this.state.startTangent.setX(1.0F);
        this.state.startTangent.setY(0.0F);
        this.state.endTangent.setX(1.0F);
        this.state.endTangent.setY(0.0F);
    }

    @Override
    public void lineTo3(float x, float y) {
        // A segment whose end is within 1e-6 of the current point, as judged by pointsNear, is
        // dropped: nothing is emitted and the state does not advance.
        if (!GeometryUtil.pointsNear(this.state.current, new PointF2(x, y), 1.0E-6F)) {
            float dx = x - this.state.current.getX();
            float dy = y - this.state.current.getY();
            // If the difference still comes out exactly zero, the tangent is forced to (1, 0) so
            // the box lookups below never get a zero direction.
            if (dx == 0.0F && dy == 0.0F) {
                dx = 1.0F;
            }

            PointF2 tangent = new PointF2(dx, dy);

            // For each element: compute the offset box, clear the four join markers, let
            // strokeSegment set them, emit the left side and then the right side, and finally
            // store the box as the element's end box.
            for(StrokeElement element : this.elements) {
                BoundingBox to = this.computeOffset(element, tangent);
                // The edges are copied into locals before strokeSegment, which receives the same
                // box object.
                float l = to.left;
                float t = to.top;
                float r = to.right;
                float b = to.bottom;
                // The markers are cleared so that isSet below reports only what strokeSegment set
                // for this segment.
                element.leftStart = null;
                element.leftEnd = null;
                element.rightStart = null;
                element.rightEnd = null;
                this.strokeSegment(element, tangent, to);
                // With a left join point set, the left subpath is extended to it, and the join end
                // is emitted with zero offset unless it coincides with the start. Otherwise, when
                // usesJoin is true, the segment start is emitted offset by (left, top). Example:
                // current (0,0) with left -2 and top 3 emits (-2,3), then (x-2, y+3).
                if (GeometryUtil.isSet(element.leftStart)) {
                    this.context.lineLeftSubpath(element, element.leftStart);
                    if (!GeometryUtil.pointsNear(element.leftStart, element.leftEnd, 0.0F)) {
                        this.emitLine(element, element.leftEnd.getX(), element.leftEnd.getY(), 0.0F, 0.0F);
                    }
                } else if (this.usesJoin()) {
                    this.emitLine(element, this.state.current.getX(), this.state.current.getY(), l, t);
                }

                this.emitLine(element, x, y, l, t);
                // The right side mirrors the left but uses the (right, bottom) offsets through
                // emitJoin, and it emits the start point whether or not usesJoin is true.
                if (GeometryUtil.isSet(element.rightStart)) {
                    this.context.lineRightSubpath(element, element.rightStart);
                    if (!GeometryUtil.pointsNear(element.rightStart, element.rightEnd, 0.0F)) {
                        this.emitJoin(element, element.rightEnd.getX(), element.rightEnd.getY(), 0.0F, 0.0F);
                    }
                } else {
                    this.emitJoin(element, this.state.current.getX(), this.state.current.getY(), r, b);
                }

                this.emitJoin(element, x, y, r, b);
                to.copyTo(element.endBox);
            }

            // The state advances only after every element is processed, because computeOffset and
            // the emits above read state.current as the segment start.
            this.state.endTangent.setX(dx);
            this.state.endTangent.setY(dy);
            this.state.current.setX(x);
            this.state.current.setY(y);
        }
    }

    /**
     * On a closed builder the box is a fresh BoundingBox. Otherwise the box comes from lastCurve
     * for direction d, and the side reported for this segment is compared with the remembered
     * side, which the first call records. A switch between LEFT and RIGHT uses the element curve's
     * boxFor. When the element's curve is lastCurve, the box already found is reused; in any other
     * case the element curve's boxAt is used.
     */
    private BoundingBox computeOffset(StrokeElement element, PointF2 d) {
        Object previous = null;
        BoundingBox to;
        if (this.context.isClosed()) {
            to = new BoundingBox();
        } else {
            BoundingBox from = this.state.lastCurve.boxAt(d.getX(), d.getY());
            Side side = from.toCurveSegment(this.state.current.getX(), this.state.current.getY(), d.getX(), d.getY());
            if (this.state.side == null) {
                this.state.side = side;
            }

            if (this.state.side != side && (this.state.side == Side.LEFT || this.state.side == Side.RIGHT) && (side == Side.LEFT || side == Side.RIGHT)) {
                to = element.curve.boxFor(d.getX(), d.getY());
            } else if (this.state.lastCurve == element.curve) {
                to = from;
            } else {
                to = element.curve.boxAt(d.getX(), d.getY());
            }
        }

        // The corner sides are computed only the first time an element has no left side, and are
        // then kept for all later segments.
        if (element.leftSide == null) {
            Side[] sides = this.computeCorners(this.state.current, d, to);
            element.leftSide = sides[0];
            element.rightSide = sides[1];
        }

        return to;
    }

    /**
     * Classifies the box's (left, top) and (right, bottom) corners, placed relative to current,
     * against the line from current to current + p. Example: current (0,0), p (1,0), left -1 and
     * top 2 tests (-1,2) against the line (0,0)→(1,0).
     */
    private Side[] computeCorners(PointF2 current, PointF2 p, BoundingBox box) {
        float lx = current.getX() + box.left;
        float ty = current.getY() + box.top;
        float rx = current.getX() + box.right;
        float by = current.getY() + box.bottom;
        PointF2 start = current;
        PointF2 end = new PointF2(current.getX() + p.getX(), current.getY() + p.getY());
        Side left = LineSegment2.sideOf(start, end, new PointF2(lx, ty));
        Side right = LineSegment2.sideOf(start, end, new PointF2(rx, by));
        return new Side[]{left, right};
    }

    protected void emitMove(StrokeElement element, float mx, float my, float offX, float offY) {
        // On a closed builder the offsets are discarded, so the point is emitted unchanged;
        // emitLine and emitJoin follow the same rule.
        if (this.context.isClosed()) {
            offY = 0.0F;
            offX = 0.0F;
        }

        this.context.moveLeftTo(element, mx + offX, my + offY);
    }

    /**
     * Sends the offset point to the builder's moveRightPoint; emitJoin below sends it to
     * lineRightTo instead.
     */
    protected void emitLine(StrokeElement element, float x, float y, float offX, float offY) {
        if (this.context.isClosed()) {
            offY = 0.0F;
            offX = 0.0F;
        }

        this.context.moveRightPoint(element, x + offX, y + offY);
    }

    protected void emitJoin(StrokeElement element, float x, float y, float offX, float offY) {
        if (this.context.isClosed()) {
            offY = 0.0F;
            offX = 0.0F;
        }

        this.context.lineRightTo(element, x + offX, y + offY);
    }

    protected void closeElement(StrokeElement element) {
        this.context.closeLeft(element);
    }

    @Override
    public void quadTo3(float controlX, float controlY, float endX, float endY) {
        // state.coords is shared scratch space that holds start, control and end in slots 0 to 5.
        float[] coords = this.state.coords;
        coords[0] = this.state.current.getX();
        coords[1] = this.state.current.getY();
        coords[2] = controlX;
        coords[3] = controlY;
        coords[4] = endX;
        coords[5] = endY;
        endX = coords[4];
        endY = coords[5];
        float startDx = coords[2] - coords[0];
        float startDy = coords[3] - coords[1];
        float endDx = coords[4] - coords[2];
        float endDy = coords[5] - coords[3];
        // If either end tangent is zero, both become the chord from end to start. Example: start
        // (0,0), control (0,0), end (4,2) gives both tangents (4,2).
        if (startDx == 0.0F && startDy == 0.0F || endDx == 0.0F && endDy == 0.0F) {
            startDx = endDx = coords[4] - coords[0];
            startDy = endDy = coords[5] - coords[1];
        }

        if (startDx != 0.0F || startDy != 0.0F) {
            // A tangent with both components under 0.1 is scaled to unit length, while larger
            // tangents are left as they are. Example: (0.03, 0.04) has length 0.05 and becomes
            // (0.6, 0.8). The length cannot be zero here because of the fallback above.
            if (Math.abs(startDx) < 0.1F && Math.abs(startDy) < 0.1F) {
                float len = (float)Math.sqrt(startDx * startDx + startDy * startDy);
                startDx /= len;
                startDy /= len;
            }

            if (Math.abs(endDx) < 0.1F && Math.abs(endDy) < 0.1F) {
                float len = (float)Math.sqrt(endDx * endDx + endDy * endDy);
                endDx /= len;
                endDy /= len;
            }

            PointF2 tangent = new PointF2(startDx, startDy);

            // The curve start is handled once per element with the start tangent, just as lineTo3
            // does.
            for(StrokeElement element : this.elements) {
                BoundingBox to = this.computeOffset(element, tangent);
                this.strokeSegment(element, tangent, to);
            }

            // flattenCurve fills state.flattened with count values, using halfWidth as the
            // tolerance. The cursor walks these values and yields segment indices, and each
            // element's curve turns each index into a piece.
            int count = flattenCurve(this.state.curve, coords, this.state.flattened, 6, this.halfWidth);
            Cursor cursor = this.state.curve.cursor(coords, 6, this.state.flattened, count);
            int cx = 0;
            Object lastTangent = null;
            Object lastNormal = null;

            while(cursor.hasNext()) {
                int segment = cursor.next();

                for(StrokeElement element : this.elements) {
                    SegmentData sd = element.curve.segment(coords, segment);
                    float[] curveCoords = sd.coords;
                    float[] segmentTangent = sd.tangents;
                    // Each piece emits its first coordinate and then the type-specific left and
                    // right output. cx records how many tangent coordinates the type used, so the
                    // closing lineRightTo takes the last pair; for QUAD cx is 6, which selects
                    // indices 4 and 5.
                    this.context.moveRightPoint(element, curveCoords[0], curveCoords[1]);
                    switch (sd.type) {
                        case QUAD:
                            this.context.quadLeftTo(element, curveCoords[2], curveCoords[3], curveCoords[4], curveCoords[5]);
                            this.context.quadRightTo(element, segmentTangent[0], segmentTangent[1], segmentTangent[2], segmentTangent[3]);
                            cx = 6;
                            break;
                        case LINE:
                            this.context.moveRightPoint(element, curveCoords[2], curveCoords[3]);
                            this.context.lineRightTo(element, segmentTangent[0], segmentTangent[1]);
                            cx = 4;
                            break;
                        default:
                            break;
                    }

                    this.context.lineRightTo(element, segmentTangent[cx - 2], segmentTangent[cx - 1]);
                }
            }

            // The end boxes are recomputed from each element's curve using the end tangent, so the
            // next segment sees the offsets at this curve's end.
            for(StrokeElement element : this.elements) {
                element.curve.boxAt(endDx, endDy).copyTo(element.endBox);
            }

            this.state.endTangent.setX(endDx);
            this.state.endTangent.setY(endDy);
            this.state.current.setX(endX);
            this.state.current.setY(endY);
        } else {
            // This branch is reached only when start, control and end all coincide. It passes the
            // current point, which lineTo3 drops as a zero-length segment.
            this.lineTo3(coords[0], coords[1]);
        }
    }

    @Override
    public void curveTo3(float firstControlX, float firstControlY, float secondControlX, float secondControlY, float endX, float endY) {
        float[] coords = this.state.coords;
        coords[0] = this.state.current.getX();
        coords[1] = this.state.current.getY();
        coords[2] = firstControlX;
        coords[3] = firstControlY;
        coords[4] = secondControlX;
        coords[5] = secondControlY;
        coords[6] = endX;
        coords[7] = endY;
        endX = coords[6];
        endY = coords[7];
        // The start tangent falls back from first control minus start, to second control minus
        // start, to end minus start. The end tangent falls back from end minus second control, to
        // end minus first control, to end minus start. Example: (0,0), (0,0), (3,0), (3,3) gives
        // start (3,0) and end (0,3).
        float startDx = coords[2] - coords[0];
        float startDy = coords[3] - coords[1];
        float endDx = coords[6] - coords[4];
        float endDy = coords[7] - coords[5];
        boolean startOverlap = startDx == 0.0F && startDy == 0.0F;
        boolean endOverlap = endDx == 0.0F && endDy == 0.0F;
        if (startOverlap) {
            startDx = coords[4] - coords[0];
            startDy = coords[5] - coords[1];
            if (startDx == 0.0F && startDy == 0.0F) {
                startDx = coords[6] - coords[0];
                startDy = coords[7] - coords[1];
            }
        }

        if (endOverlap) {
            endDx = coords[6] - coords[2];
            endDy = coords[7] - coords[3];
            if (endDx == 0.0F && endDy == 0.0F) {
                endDx = coords[6] - coords[0];
                endDy = coords[7] - coords[1];
            }
        }

        // The start tangent is zero only when all four points coincide, and in every other case
        // the end tangent is non-zero as well.
        if (startDx != 0.0F || startDy != 0.0F) {
            if (Math.abs(startDx) < 0.1F && Math.abs(startDy) < 0.1F) {
                float len = (float)Math.sqrt(startDx * startDx + startDy * startDy);
                startDx /= len;
                startDy /= len;
            }

            if (Math.abs(endDx) < 0.1F && Math.abs(endDy) < 0.1F) {
                float len = (float)Math.sqrt(endDx * endDx + endDy * endDy);
                endDx /= len;
                endDy /= len;
            }

            PointF2 tangent = new PointF2(startDx, startDy);

            for(StrokeElement element : this.elements) {
                BoundingBox to = this.computeOffset(element, tangent);
                this.strokeSegment(element, tangent, to);
            }

            // Cubics use eight coordinates. Unlike the quadratic loop, each piece also draws a
            // right line to its first tangent point before the type-specific output.
            int count = flattenCurve(this.state.curve, coords, this.state.flattened, 8, this.halfWidth);
            Object lastTangent = null;
            Object lastNormal = null;
            Cursor cursor = this.state.curve.cursor(coords, 8, this.state.flattened, count);
            int cx = 0;

            while(cursor.hasNext()) {
                int segment = cursor.next();

                for(StrokeElement element : this.elements) {
                    SegmentRecord sd = element.curve.record(coords, segment);
                    float[] curveCoords = sd.coords;
                    float[] segmentTangent = sd.tangents;
                    this.context.moveRightPoint(element, curveCoords[0], curveCoords[1]);
                    this.context.lineRightTo(element, segmentTangent[0], segmentTangent[1]);
                    switch (sd.type) {
                        case LINE:
                            this.context.moveRightPoint(element, curveCoords[2], curveCoords[3]);
                            this.context.lineRightTo(element, segmentTangent[0], segmentTangent[1]);
                            cx = 4;
                            break;
                        case CURVE:
                            this.context.cubicLeftPoint(element, curveCoords[2], curveCoords[3], curveCoords[4], curveCoords[5], curveCoords[6], curveCoords[7]);
                            this.context.cubicRightPoint(element, segmentTangent[0], segmentTangent[1], segmentTangent[2], segmentTangent[3], segmentTangent[4], segmentTangent[5]);
                            cx = 8;
                            break;
                        default:
                            break;
                    }

                    this.context.lineRightTo(element, segmentTangent[cx - 2], segmentTangent[cx - 1]);
                }
            }

            for(StrokeElement element : this.elements) {
                element.curve.boxAt(endDx, endDy).copyTo(element.endBox);
            }

            this.state.endTangent.setX(endDx);
            this.state.endTangent.setY(endDy);
            this.state.current.setX(endX);
            this.state.current.setY(endY);
        } else {
            this.lineTo3(coords[0], coords[1]);
        }
    }

    @Override
    public void finish() {
        // Turns recording on through the builder's finish before closing the left output.
        this.setRecording(true);
        this.context.closeLeftOutput();
    }

    protected void setRecording(boolean value) {
        // Forwards the flag to the builder's finish; ClosedPathStroker passes false at every
        // moveTo.
        this.context.finish(value);
    }

    /**
     * When the first tangent has both components non-zero, all points are rotated by its angle;
     * otherwise the coordinates go to the curve unchanged. Example: tangent (3,4) gives cos 0.6
     * and sin 0.8, and point (3,4) maps to (5,0).
     */
    private static int flattenCurve(PathIterator2 curve, float[] coords, float[] flatCoords, int cn, float error) {
        float abs_dx = coords[2] - coords[0];
        float abs_dy = coords[3] - coords[1];
        if (abs_dy != 0.0F && abs_dx != 0.0F) {
            // rotate the control points so that the first tangent lies along the x axis
            float dd = (float)Math.sqrt(abs_dx * abs_dx + abs_dy * abs_dy);
            float ctan = abs_dx / dd;
            float stan = abs_dy / dd;
            float curveStartX = ctan * coords[0] + stan * coords[1];
            float curveStartY = ctan * coords[1] - stan * coords[0];
            float curveControlX = ctan * coords[2] + stan * coords[3];
            float curveControlY = ctan * coords[3] - stan * coords[2];
            float curveEndX = ctan * coords[4] + stan * coords[5];
            float curveEndY = ctan * coords[5] - stan * coords[4];
            switch(cn) {
                case 6:
                    curve.setQuad(curveStartX, curveStartY, curveControlX, curveControlY, curveEndX, curveEndY);
                    break;
                case 8:
                    float curveControlX2 = ctan * coords[6] + stan * coords[7];
                    float curveControlY2 = ctan * coords[7] - stan * coords[6];
                    curve.setCubic(curveStartX, curveStartY, curveControlX, curveControlY, curveEndX, curveEndY, curveControlX2, curveControlY2);
                    break;
                default:
                    break;
            }
        } else {
            curve.setCoords(coords, cn);
        }

        // Writes the start and end values, plus the control values for cubics, then appends the
        // findSegment results. It compacts them within the bounds 0.0001 and 0.9999, sorts them,
        // and returns how many remain.
        int idx = 0;
        idx += curve.writeStart(flatCoords, idx);
        idx += curve.writeEnd(flatCoords, idx);
        if (cn == 8) {
            idx += curve.writeControl(flatCoords, idx);
        }

        idx += curve.findSegment(flatCoords, idx, error, 0.0001F);
        idx = CurveFlattener.compact(flatCoords, 0, idx, 0.0001F, 0.9999F);
        CurveFlattener.sortPrefix(flatCoords, 0, idx);
        return idx;
    }

    /**
     * Handles the start of a segment for one element. It may set leftStart/leftEnd and
     * rightStart/rightEnd, which the callers check afterwards.
     */
    protected abstract void strokeSegment(StrokeElement element, PointF2 tangent, BoundingBox box);

    protected void strokeOffset(StrokeElement element, PointF2 tangent, BoundingBox box) {
        // Emits the segment start offset by (left, top), then records the tangent and box as the
        // start tangent and start box; ClosedPathStroker's closePath3 reads these back.
        this.emitMove(element, this.state.current.getX(), this.state.current.getY(), box.left, box.top);
        tangent.copyTo(this.state.startTangent);
        box.copyTo(element.startBox);
    }

    /**
     * Decides whether lineTo3 emits the offset left start point when strokeSegment set no left
     * join.
     */
    protected boolean usesJoin() {
        return true;
    }
}
