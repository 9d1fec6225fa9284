/*
 * Cuts the start of a path back by a size derived from the pen width and a numeric type. Each
 * segment is tested by the distance of its end from the subpath origin. While the end is inside
 * the size, only the direction is updated. The first segment that reaches the size is split at the
 * crossing; a move to the origin, offset when the type asks for it, and a line to the crossing are
 * emitted, and tracing finishes. BaseTracer then copies the rest of the path, and state.startPoint
 * holds the direction from the origin to the crossing.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.internal.planar.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.planar.Line2;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.path.CurveFlattener;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;

public class PrimitiveTracer extends BaseTracer<SolverState> {

    /**
     * Selects size and offset; 17 to 20 are recognised, and any other value gives 0 for both.
     */
    private int type;

    public PrimitiveTracer(LineStyle lineStyle, int type) {
        super(lineStyle);
        this.type = type;
    }

    /**
     * With pen width 4, type 17 gives 2.9, types 18 and 19 give 4, and type 20 gives about 6.93.
     */
    protected float getSize() {
        switch (type) {
            case 17:
                return 0.725F * this.geometry.getWidth();
            case 18:
                return this.geometry.getWidth();
            case 19:
                return this.geometry.getWidth();
            case 20:
                return (float) Math.sqrt(3) * this.geometry.getWidth();
            default:
                return 0;
        }
    }

    /**
     * Only type 20 is offset, by half its size, which is about 3.46 for pen width 4.
     */
    protected float getOffset() {
        switch (type) {
            case 17:
                return 0;
            case 18:
                return 0;
            case 19:
                return 0;
            case 20:
                return this.getSize() / 2;
            default:
                return 0;
        }
    }

    @Override
    protected SolverState createState() {
        SolverState state = new SolverState();
        // Every distance test in the handlers compares against this length.
        state.length = this.getSize();
        return state;
    }

    @Override
    protected void lineTo(SolverState state) {
        float toX = state.values[0];
        float toY = state.values[1];
        float fromX = state.pointX;
        float fromY = state.pointY;

        double width = GeometryUtil.distance(state.centerX,state.centerY,toX,toY);
        float offset = this.getOffset();
        // Still inside: nothing is emitted, and only the direction toward the target is kept, so
        // it follows the last point seen.
        if (width < state.length && Math.abs(offset) < state.length) {
            float[] tangent = this.buffer.computeLineDirection(state.centerX,state.centerY, toX, toY);
            state.startPoint = new PointF2(tangent[0], tangent[1]);
        } else {
            PointF2 from = new PointF2(state.centerX,state.centerY);
            // The crossing point on this segment at exactly length from the origin.
            PointF2 to = pickClosestSolution(state.length,
                    state.centerX,state.centerY, fromX, fromY, toX, toY);

            PointF2 center = from;
            // Type 20 moves the emitted start along the origin-to-crossing line by its offset.
            if (offset != 0) {
                Line2 line = new Line2(from, to);
                center = GeometryUtil.offsetAlongLine(line, from, to, offset);
            }

            // A segment that starts at the origin goes straight from the shifted start to its end;
            // otherwise the crossing is kept as an extra vertex before the end.
            if (state.centerX == fromX && state.centerY == fromY) {
                state.segments.addLast(PathItem.createMove(center.getX(), center.getY()));
                state.segments.addLast(PathItem.createLine(toX, toY));
            } else {
                state.segments.addLast(PathItem.createMove(center.getX(), center.getY()));
                state.segments.addLast(PathItem.createLine(to.getX(), to.getY()));
                state.segments.addLast(PathItem.createLine(toX, toY));
            }
            // The stored direction points at the crossing, not at the segment end.
            float[] tangent = this.buffer.computeLineDirection(state.centerX, state.centerY, to.getX(), to.getY());
            state.startPoint = new PointF2(tangent[0], tangent[1]);
            state.finished = true;
        }
        setCurrentPoint(state, toX, toY);
    }

    @Override
    protected void quadTo(SolverState state) {
        float ax = state.values[0];
        float ay = state.values[1];
        float toX = state.values[2];
        float toY = state.values[3];

        double width = GeometryUtil.distance(state.centerX, state.centerY, toX, toY);
        float offset = this.getOffset();
        if (width < state.length && Math.abs(offset) < state.length) {
            float[] tangent = this.buffer.computeLineDirection(state.centerX, state.centerY, toX, toY);
            state.startPoint = new PointF2(tangent[0], tangent[1]);
        } else {
            // The parameter where the curve, starting at the current point, lies length away from
            // the origin, within the 0.01 tolerances of searchParameter.
            float t = searchParameter(state.length,
                    state.centerX, state.centerY,
                    state.pointX, state.pointY, ax, ay, toX, toY);

            PointF2 to = GeometryUtil.quadraticPoint(t,
                    state.pointX, state.pointY, ax, ay, toX, toY);

            PointF2 center = new PointF2(state.centerX, state.centerY);
            if (offset != 0) {
                Line2 line = new Line2(center, to);
                center = GeometryUtil.offsetAlongLine(line, center, to, offset);
            }


            // Emits the start point, then a straight line to the crossing on the curve.
            state.segments.addLast(PathItem.createMove(center.getX(), center.getY()));
            state.segments.addLast(PathItem.createLine(to.getX(), to.getY()));


            float[] first = new float[8];
            float[] last = new float[8];

            float[] cp = {state.pointX, state.pointY, ax, ay, toX, toY};
            // Splits the control polygon at t; only last, the piece from the crossing to the end,
            // is used.
            CurveFlattener.subdivide(t, cp, 0, first, 0, last, 0);

            // Indices 2 to 5 of last give the remaining control point and end point, and the new
            // quad starts implicitly at the crossing where the previous line ended.
            ax = last[2];
            ay = last[3];

            toX = last[4];
            toY = last[5];


            state.segments.addLast(PathItem.createQuad(ax, ay, toX, toY));
            float[] tangent = this.buffer.computeLineDirection(state.centerX, state.centerY, to.getX(), to.getY());
            state.startPoint = new PointF2(tangent[0], tangent[1]);
            state.finished = true;
        }
        // In the crossing branch, toX and toY now come from last, the end of the split piece.
        setCurrentPoint(state, toX, toY);
    }

    @Override
    protected void cubicTo(SolverState state) {
        float cx = state.values[0];
        float cy = state.values[1];
        float dx = state.values[2];
        float dy = state.values[3];
        float toX = state.values[4];
        float toY = state.values[5];

        double width = GeometryUtil.distance(state.centerX, state.centerY, toX, toY);
        float offset = this.getOffset();
        // Same scheme as quadTo, with two control points and the stepped cubic search.
        if (width < state.length && Math.abs(offset) < state.length) {
            float[] tangent = this.buffer.computeLineDirection(state.centerX, state.centerY, toX, toY);
            state.startPoint = new PointF2(tangent[0], tangent[1]);
        } else {
            float t = searchParameter(state.length,
                    state.centerX, state.centerY,
                    state.pointX, state.pointY, cx, cy, dx, dy, toX, toY);

            PointF2 to = GeometryUtil.cubicPoint(t,
                    state.pointX, state.pointY, cx, cy, dx, dy, toX, toY);

            PointF2 center = new PointF2(state.centerX, state.centerY);
            if (offset != 0) {
                Line2 line = new Line2(center, to);
                center = GeometryUtil.offsetAlongLine(line, center, to, offset);
            }
            state.segments.addLast(PathItem.createMove(center.getX(), center.getY()));

            state.segments.addLast(PathItem.createLine(to.getX(), to.getY()));
            float[] first = new float[8];
            float[] last = new float[8];
            float[] cp = {state.pointX, state.pointY, cx, cy, dx, dy, toX, toY};
            CurveFlattener.subdivide(t, cp, 0, first, 0, last, 0);
            // Indices 2 to 7 of last are the two control points and the end of the piece after t.
            cx = last[2];
            cy = last[3];
            dx = last[4];
            dy = last[5];
            toX = last[6];
            toY = last[7];
            state.segments.addLast(PathItem.createCubic(cx, cy, dx, dy, toX, toY));
            float[] tangent = this.buffer.computeLineDirection(state.centerX, state.centerY, to.getX(), to.getY());
            state.startPoint = new PointF2(tangent[0], tangent[1]);
            state.finished = true;
        }

        // Writes the current point directly rather than through setCurrentPoint, so an override of
        // that method is not applied here.
        state.pointX = toX;
        state.pointY = toY;
    }

}
