/*
 * Fans one stream of path commands out to two renderers that share a single RenderContext2.
 * SecondaryRenderer draws LineDecorator decorations at the path's ends into dedicated sinks, and
 * PrimaryRenderer appends caps per emitted piece through a CurveEmitter. The constructor derives
 * the start and end MarginData either from points already held in PathInfo or by scanning the
 * path's points, then builds both renderers over the same context. Each PathSink and PathEmitter
 * call goes to the secondary renderer first and then to the primary, so both see identical
 * geometry and share the context's pendingShape.
 */
package com.belvovio.signature.internal.thirdparty.graphics.engine.internal.linecaps;

import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.core.common.engine.internal.margins.PathEndpointFinder;
import com.belvovio.signature.internal.core.common.engine.internal.margins.ReversePathEndpointFinder;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathConsumer;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathEmitter;
import com.belvovio.signature.internal.linecap2.LineEnd;
import com.belvovio.signature.internal.linecap2.LineEndFactory;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathExtractor;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathInfo;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.pathdata.PathPoints;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.RenderState;

/**
 * Composite renderer that combines secondary and primary rendering.
 * Implements PathSink to receive path commands and PathEmitter to output processed paths.
 */
public class CompositeRenderer implements PathSink, PathEmitter {
    /**
     * Both renderers are fixed at construction, and secondary receives every call before primary.
     */
    private final SecondaryRenderer secondary;
    private final PrimaryRenderer primary;

    public CompositeRenderer(RenderState renderState, GraphicsPath2 path, boolean clipEnabled,
                             PathInfo pathInfo, PathSink startStroke, PathSink endStroke, PathSink defaultPaint) {
        // When PathInfo holds at most one point, the points are taken from the GraphicsPath2
        // instead; the result is what both endpoint finders scan.
        PathPoints sourcePath = pathInfo.getPath();
        if (sourcePath.getCount() <= 1) {
            sourcePath = PathExtractor.extract(path);
        }

        // The primary lookup becomes the context's startCap and the secondary lookup becomes its
        // endCap, following the argument order of RenderContext2.
        MarginData primaryLookup = createPrimaryLookup(renderState, path, pathInfo, sourcePath);
        MarginData secondaryLookup = createSecondaryLookup(renderState, path, pathInfo, sourcePath);

        RenderContext2 context = new RenderContext2(
                renderState, path, clipEnabled,
                primaryLookup, secondaryLookup,
                startStroke, endStroke, defaultPaint);

        // Both renderers receive the same context object, so a pendingShape set by one is seen by
        // the other.
        this.secondary = new SecondaryRenderer(context);
        this.primary = new PrimaryRenderer(context);
    }

    private MarginData createPrimaryLookup(RenderState renderState, GraphicsPath2 path,
                                           PathInfo pathInfo, PathPoints sourcePath) {
        // Start margin: if PathInfo already records an end point, the margin is built directly
        // from its start and end points; otherwise PathEndpointFinder scans sourcePath.
        LineEnd lineEnd = LineEndFactory.createStartCap(renderState.getStrokeParams(), path);
        if (pathInfo.getEndPoint() != null) {
            return MarginData.create(lineEnd, pathInfo.getStartPoint(), pathInfo.getEndPoint());
        } else {
            PathEndpointFinder finder = new PathEndpointFinder(lineEnd);
            return finder.findEndpoint(sourcePath);
        }
    }

    private MarginData createSecondaryLookup(RenderState renderState, GraphicsPath2 path,
                                             PathInfo pathInfo, PathPoints sourcePath) {
        // The end margin mirrors the start case, but it tests control point 2, builds from control
        // points 1 and 2, and falls back to ReversePathEndpointFinder.
        LineEnd lineEnd = LineEndFactory.createEndCap(renderState.getStrokeParams(), path);
        if (pathInfo.getControlPoint2() != null) {
            return MarginData.create(lineEnd, pathInfo.getControlPoint1(), pathInfo.getControlPoint2());
        } else {
            ReversePathEndpointFinder finder = new ReversePathEndpointFinder(lineEnd);
            return finder.findEndpoint(sourcePath);
        }
    }

    @Override
    public void moveTo(float x, float y) {
        // Both renderers record the new subpath origin, which their start checks compare against.
        secondary.moveTo(x, y);
        primary.moveTo(x, y);
    }

    @Override
    public void lineTo2(float x, float y) {
        // Because secondary runs first, on a straight first segment it is the one that fills
        // pendingShape, and primary then leaves it as is.
        secondary.lineTo2(x, y);
        primary.lineTo2(x, y);
    }

    @Override
    public void quadTo2(float x1, float y1, float x2, float y2) {
        secondary.quadTo2(x1, y1, x2, y2);
        primary.quadTo2(x1, y1, x2, y2);
    }

    @Override
    public void curveTo2(float x1, float y1, float x2, float y2, float x3, float y3) {
        secondary.curveTo2(x1, y1, x2, y2, x3, y3);
        primary.curveTo2(x1, y1, x2, y2, x3, y3);
    }

    @Override
    public void closePath2() {
        secondary.closePath2();
        primary.closePath2();
    }

    @Override
    public void finish3() {
        secondary.finish3();
        primary.finish3();
    }

    @Override
    public void emit(PathConsumer consumer, boolean flag) {
        // The flag reaches secondary as isEnd and primary as includeEnd. Secondary writes its
        // decorations to its own sinks before primary appends caps to the consumer or to
        // defaultPaint.
        secondary.emit(consumer, flag);
        primary.emit(consumer, flag);
    }
}
