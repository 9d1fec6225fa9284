/*
 * Traces a path for a custom cap that has a stroke, keeping its state in an ArcTraceState. Both
 * line entry points route to traceSegment. That method does one of four things: keeps the segment
 * as a line, rebuilds the path from an offset point, does nothing while the end is still close to
 * the start, or rotates the cap's stroke path to the segment's angle. The arc flag, set once when
 * the state is created, picks which of two rule sets applies.
 */
package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

import com.belvovio.signature.internal.graphics.drawing.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.graphics.drawing.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;

public class SegmentTracer extends BaseTracer {

    public SegmentTracer(StrokeParams params, CustomLineCap2 customLineCap)
    {
        super(params, customLineCap);
    }

    @Override
    protected com.belvovio.signature.internal.graphics.drawing.engine.internal.gradient.GraphicsPath2 getSourcePath() {
        return customCap.getStrokePath();
    }

    protected ArcTraceState newArcState() {
        return new ArcTraceState();
    }

    protected ArcTraceState createArcState() {
        ArcTraceState state = (ArcTraceState) super.buildState();
        // Arc mode turns on when twice the tolerance is below the minimum width: tolerance 0.5 and
        // minimum width 2 give 1.0 < 2, so arc is true.
        if (2.0f * getTolerance() < this.stroke.getMinimumWidth())
            state.arc = true;
        return state;
    }

    @Override
    protected float getScale() {
        float scale = super.getScale();
        // Halved only for a non-negative original width whose scaled value is under the minimum;
        // scale 1, original width 1 and minimum 3 give 0.5.
        if (stroke.getOriginalWidth() >= 0.0F && scale * stroke.getOriginalWidth() < stroke.getMinimumWidth())
            scale = scale / 2.0f;
        return scale;
    }

    protected boolean canTrace(ArcTraceState state) {
        // Arc-mode states are refused whenever the original width is non-negative.
        if (state.arc && stroke.getOriginalWidth() >= 0.0F)
            return false;
        return true;
    }
    @Override
    protected void traceLine(TraceState state) {
        traceSegment((ArcTraceState) state);
    }

    @Override
    protected boolean accepts(TraceState state) {
        return canTrace((ArcTraceState) state);
    }

    @Override
    protected TraceState buildState() {
        return createArcState();
    }

    @Override
    protected TraceState newContext() {
        return newArcState();
    }

    @Override
    protected void processLineTo(TraceContext ctx) {
        traceSegment((ArcTraceState) ctx);
    }

    @Override
    protected TraceContext createState() {
        return createArcState();
    }

    protected void traceSegment(ArcTraceState state)
    {
        float x = state.values[0];
        float y = state.values[1];

        float prev_x = state.lastX;
        float prev_y = state.lastY;

        double distance = GeometryUtil.distance(state.startX, state.startY, x, y);

        // In arc mode the segment is kept as a line and ends cap tracing. The only exception is a
        // negative original width with the end still within the radius, where nothing is added.
        if (state.arc)
        {
            if (stroke.getOriginalWidth() < 0.0f && distance < state.radius)
            {
            }
            else
            {
                state.path.addLast(PathItem.lineTo(x, y));
                state.capDone = true;
            }
        }
        else
        {
            // Outside arc mode, ends closer than capScale times the pen width add nothing. Ends
            // beyond that but still inside the radius also fall through without adding anything.
            if (distance < customCap.getCapScale() * pen.getWidth())
            {
            }
            else if (distance == state.radius)
            {
                // An end exactly on the radius (exact float equality) clears the path and keeps
                // only a line to the end, and only when resetPath is set.
                if (state.resetPath)
                {
                    state.path.clear();
                    state.path.addLast(PathItem.lineTo(x, y));
                    state.capDone = true;
                }
            }
            else if (distance > state.radius)
            {
                if (state.resetPath)
                {
                    // With resetPath, the path is rebuilt from the point computeOffset derives
                    // from the end and a (0, baseWidth) vector.
                    PointF2 offset = computeOffset(state, x, y, new PointF2(0, state.baseWidth));
                    state.path.clear();
                    // The offset point is skipped when it lies within 0.01 of the last point, so
                    // no near-zero line is added.
                    if (!GeometryUtil.approxEquals(offset, new PointF2(state.lastX, state.lastY), 1.0e-2f))
                        state.path.addLast(PathItem.lineTo(offset.getX(), offset.getY()));
                    state.path.addLast(PathItem.lineTo(x, y));
                    state.capDone = true;
                }
                else
                {
                    // Without resetPath the line is appended to whatever the path already holds.
                    state.path.addLast(PathItem.lineTo(x, y));
                    state.capDone = true;
                    // The cap is rotated only when earlier segments had moved away from the start;
                    // intersectArc's angle goes through Math.toDegrees before building the matrix.
                    if (state.startX != prev_x || state.startY != prev_y)
                    {
                        float angle = intersectArc(state, prev_x, prev_y, x, y);
                        if (angle != 0.0f)
                        {
                            AffineMatrix matrix = new AffineMatrix();
                            matrix.rotate3((float)Math.toDegrees((float)angle));
                            // The rotation is applied to the path returned by getStrokePath, and
                            // the cap is recorded in the state.
                            customCap.getStrokePath().transform(matrix);

                            state.cap = customCap;
                        }
                    }
                }
            }
        }

        // The end always becomes the last point, whether or not anything was added.
        updatePoint(state, x, y);
    }

    @Override
    public TraceProcessor.TraceResult trace(GraphicsPath2 path) {
        // Delegates to the inherited trace without changes.
        return super.trace(path);
    }

}
