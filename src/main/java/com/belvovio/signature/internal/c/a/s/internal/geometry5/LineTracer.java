/*
 * Trims a path with the same distance test as EllipseTracer, but on the stroke's fill path and
 * without the flattened or pending modes. A segment only counts once its end lies at least miter
 * limit times pen width from the subpath origin. It is then compared with the state's length. On
 * crossing, the fill path is rotated by the segment's intersection angle and the stroke is handed
 * back in state.path.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.internal.planar.GeometryUtil;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;

public class LineTracer extends ShapeSolver {

    public LineTracer(LineStyle lineStyle, Brush2 brush) {
        super(lineStyle, brush);
    }

    @Override
    protected GraphicsPath2 getSourcePath() {
        return this.stroke.getFillPath();
    }

    @Override
    protected TraceContext createContext() {
        return new TraceContext();
    }


    @Override
    protected void traceSegment(TraceContext state) {
        float toX = state.values[0];
        float toY = state.values[1];
        float fromX = state.pointX;
        float fromY = state.pointY;

        double ca = GeometryUtil.distance(state.centerX, state.centerY, toX, toY);
        // Miter limit 4 and pen width 2 give a threshold of 8, so a target 6 away is skipped. A
        // target 10 away with length 10 clears the earlier segments and ends with a single line. A
        // target past the threshold but short of the length emits nothing.
        if (!(ca < (stroke.getMiterLimit() * geometry.getWidth()))) {
            if (ca == state.length) {
                state.segments.clear();
                state.segments.addLast(PathItem.createLine(toX, toY));
                state.finished = true;
            } else if (ca > state.length) {
                // A crossing appends to the collected segments, whereas an exact hit discards them
                // first.
                state.segments.addLast(PathItem.createLine(toX, toY));
                state.finished = true;
                if (state.centerX != fromX || state.centerY != fromY) {
                    float angle = computeIntersectionAngle(state, fromX, fromY, toX, toY);
                    if (angle != 0) {
                        Matrix2 matrix = new Matrix2();
                        matrix.rotate9((float) Math.toDegrees(angle));
                        stroke.getFillPath().transform(matrix);
                        // pass transform
                        state.path = stroke;
                    }
                }
            }
        }
        setCurrentPoint(state, toX, toY);
    }

    /**
     * Line items reach traceSegment through this override.
     */
    @Override
    protected void lineTo(SolverState r) {
        this.traceSegment((TraceContext) r);
    }

    @Override
    public PathTracer.TraceResult trace(Path2 path) {
        return super.trace(path);
    }
}
