/*
 * Builds a stroked path by running two cap tracers in sequence. The start cap is traced over the
 * input path, then the end cap is traced over the absolute form of that result. Each cap id maps
 * to a TraceProcessor or to none; with none, the path passes through unchanged. The two
 * TraceResults are then packed into one PathInfo.
 */
package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;
import com.belvovio.signature.internal.graphics.drawing.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathInfo;

/**
 * Builds stroke paths with their line caps
 */
public class PathStroker {

    /**
     * Builds stroke path
     */
    public PathInfo buildPath(StrokeParams params, GraphicsPath2 path)
    {
        PathInfo stroke = new PathInfo();

        TraceProcessor.TraceResult result = traceStart(params, path);
        stroke.setFill(result.cap);
        // The end trace works on the path already changed by the start trace, so the start must be
        // traced first.
        TraceProcessor.TraceResult endResult = traceEnd(params, result.path);
        stroke.setStroke(endResult.cap);
        stroke.setPath(endResult.path);

        // The start trace's start point and direction fill the start and end points. The end
        // trace's start point and negated direction fill the two control points.
        stroke.setStartPoint(result.startPoint);
        stroke.setEndPoint(result.endPoint);
        stroke.setControlPoint1(endResult.startPoint);
        stroke.setControlPoint2(endResult.endPoint);

        return stroke;
    }

    private TraceProcessor.TraceResult traceStart(StrokeParams stroke, GraphicsPath2 path)
    {
        // 255 marks a custom cap
        CustomLineCap2 cap = null;
        if (stroke.getStroke().getStartCap() == 255) {
            // If reading the custom cap throws, cap stays null, tracerFor returns no tracer, and
            // the path is left untouched.
            try {
                cap = stroke.getStroke().getCustomStartCap();
            } catch (ArgumentException2 ignore) {
            }
        }
        return traceWith(stroke, stroke.getStroke().getStartCap(), cap, path);
    }

    private TraceProcessor.TraceResult traceEnd(StrokeParams stroke, GraphicsPath2 path)
    {
        GraphicsPath2 reversed = path.toAbsolute();

        CustomLineCap2 cap = null;
        if (stroke.getStroke().getEndCap() == 255) {
            try {
                cap = stroke.getStroke().getCustomEndCap();
            } catch (ArgumentException2 ignore) {
            }
        }
        TraceProcessor.TraceResult result = traceWith(stroke, stroke.getStroke().getEndCap(), cap, reversed);
        // The traced path is converted to absolute form again before it is returned.
        result.path = result.path.toAbsolute();

        // endPoint is null when no tracer ran or no segment set a direction. Otherwise it is
        // negated in place, so (0.6, 0.8) becomes (-0.6, -0.8).
        if (result.endPoint != null) {
            result.endPoint.setX(-result.endPoint.getX());
            result.endPoint.setY(-result.endPoint.getY());
        }
        return result;
    }

    private TraceProcessor.TraceResult traceWith(StrokeParams stroke, int cap, CustomLineCap2 custom, GraphicsPath2 path)
    {
        TraceProcessor tracer = tracerFor(stroke, cap, custom);

        if (tracer == null) {
            // Without a tracer only path is set; cap, startPoint and endPoint stay null.
            TraceProcessor.TraceResult result = new TraceProcessor.TraceResult();
            result.path = path;
            return result;
        }

        return tracer.trace(path);
    }

    /**
     *
     * @param cap line cap id
     * @param custom custom cap
     * @return the processor used to build line cap
     */
    private TraceProcessor tracerFor(StrokeParams stroke, int cap, CustomLineCap2 custom)
    {
        // Ids 17 to 20 share JoinTracer. Id 255 picks SegmentTracer when the custom cap has a
        // stroke and ArcTracer otherwise. Any other id, or 255 without a custom cap, yields null.
        switch (cap)
        {
            case 17:
            case 18:
            case 19:
            case 20:
                return new JoinTracer(stroke, cap);

            case 255:
                if (custom != null) {
                    if (custom.hasStroke())
                        return new SegmentTracer(stroke, custom);
                    else
                        return new ArcTracer(stroke, custom);
                }

                break;
        }

        return null;
    }
}
