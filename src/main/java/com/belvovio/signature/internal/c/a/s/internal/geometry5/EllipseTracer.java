/*
 * Trims a path where a segment end first lies at or beyond the state's length from the subpath
 * origin, using the stroke path of the inherited stroke as source. Two modes come from the state.
 * Flattened, chosen for strokes thinner than the minimum width, emits one line and stops, unless
 * the original width is negative. Pending discards the segments collected so far and restarts from
 * an offset point. When an ordinary segment crosses the length, the stroke path is rotated by the
 * intersection angle and the stroke is handed back through state.path.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.internal.planar.GeometryUtil;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;

/**
 * Uses the stroke's stroke path as its source. Unlike LineTracer, it tests segment ends against
 * the length radius and adds flattened and pending modes.
 */
public class EllipseTracer extends ShapeSolver {

    public EllipseTracer(LineStyle lineStyle, Brush2 brush) {
        super(lineStyle, brush);
    }

    @Override
    protected GraphicsPath2 getSourcePath() {
        return this.stroke.getStrokePath();
    }

    protected ArcContext computeOffset() {
        return new ArcContext();
    }

    /**
     * Builds the state through the parent's buildContext and marks it flattened when twice the
     * width is below the style's minimum; width 0.4 against minimum 1 gives 0.8 < 1. The cast
     * requires the parent to return an ArcContext.
     */
    protected ArcContext prepareArcContext2() {
        ArcContext state = (ArcContext) super.buildContext();

        if (2 * this.computeWidth() < this.context.getMinWidth()) {
            state.flattened = true;
        }
        return state;
    }

    @Override
    protected float getScale() {
        // Halves the parent scale when the scaled original width would fall under the minimum:
        // scale 2, original width 0.3 and minimum 1 give 0.6 < 1, so 1 is used. A negative
        // original width leaves the scale unchanged.
        float scale = super.getScale();
        if (this.context.getOriginalWidth() >= 0
                && (scale * this.context.getOriginalWidth() < this.context.getMinWidth())) {
            scale = scale / 2;
        }
        return scale;
    }

    /**
     * Returns false only for flattened states whose original width is non-negative.
     */
    protected boolean shouldStop(ArcContext state) {
        if (state.flattened && this.context.getOriginalWidth() >= 0) {
            return false;
        }
        return true;
    }

    protected void traceArc(ArcContext state) {
        float toX = state.values[0];
        float toY = state.values[1];
        float fromX = state.pointX;
        float fromY = state.pointY;

        // The distance from the subpath origin, not from the current point, decides whether the
        // length has been passed.
        double ca = GeometryUtil.distance(state.centerX, state.centerY, toX, toY);
        if (state.flattened) {
            // In flattened mode the segment is emitted and tracing ends, except when the original
            // width is negative and the target is still inside the length.
            if (!(context.getOriginalWidth() < 0) || !(ca < state.length)) {
                state.segments.addLast(PathItem.createLine(toX, toY));
                state.finished = true;
            }
        } else if (!(ca < state.length)) {
            // Landing exactly on the length ends tracing only in pending mode; otherwise nothing
            // is emitted and tracing continues.
            if (ca == state.length) {
                if (state.pending) {
                    state.segments.clear();
                    state.segments.addLast(PathItem.createLine(toX, toY));
                    state.finished = true;
                }
            } else if (ca > state.length) {
                if (state.pending) {
                    // The offset point is derived from the target and a (0, state.offset) vector
                    // by the inherited computeOffsetPoint.
                    PointF2 offsetPoint = computeOffsetPoint(state, toX, toY, new PointF2(0, state.offset));
                    state.segments.clear();
                    // the offset point is only kept when it differs from the current point
                    if (!GeometryUtil.pointsEqual(offsetPoint, new PointF2(state.pointX, state.pointY),
                            0.01F)) {
                        state.segments.addLast(PathItem.createLine(offsetPoint.getX(),
                                offsetPoint.getY()));
                    }
                    state.segments.addLast(PathItem.createLine(toX, toY));
                    state.finished = true;
                } else {
                    state.segments.addLast(PathItem.createLine(toX, toY));
                    state.finished = true;
                    // The rotation is only computed when the segment starts away from the subpath
                    // origin.
                    if (state.centerX != fromX || state.centerY != fromY) {
                        float angle = computeIntersectionAngle(state, fromX, fromY,
                                toX, toY);
                        if (angle != 0) {
                            Matrix2 matrix = new Matrix2();
                            // The angle is in radians, while rotate9 receives degrees.
                            matrix.rotate9((float) Math.toDegrees(angle));
                            stroke.getStrokePath().transform(matrix);
                            // pass transform
                            state.path = stroke;
                        }
                    }
                }
            }
        }
        // Runs in every branch, so the next segment starts from this target.
        setCurrentPoint(state, toX, toY);
    }

    @Override
    protected void traceSegment(TraceContext state) {
        this.traceArc((ArcContext) state);
    }

    @Override
    protected boolean shouldStop(TraceContext state) {
        return this.shouldStop((ArcContext) state);
    }

    @Override
    protected void lineTo(SolverState r) {
        traceArc((ArcContext) r);
    }

    /**
     * The state used by BaseTracer.trace gets the same flattened check as buildContext.
     */
    @Override
    protected SolverState createState() {
        return this.prepareArcContext2();
    }

    /**
     * Goes through prepareArcContext2, which calls super.buildContext(); calling
     * this.buildContext() there instead would recurse.
     */
    @Override
    protected TraceContext buildContext() {
        return this.prepareArcContext2();
    }

    @Override
    protected TraceContext createContext() {
        return computeOffset();
    }

    @Override
    public PathTracer.TraceResult trace(Path2 path) {
        return super.trace(path);
    }
}
