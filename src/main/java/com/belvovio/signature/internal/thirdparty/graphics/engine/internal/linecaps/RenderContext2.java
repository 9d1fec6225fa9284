package com.belvovio.signature.internal.thirdparty.graphics.engine.internal.linecaps;

import com.belvovio.signature.internal.core.common.engine.internal.margins.BezierMath;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.linecap2.LineEnd;
import com.belvovio.signature.internal.linecap2.LineEndFactory;
import com.belvovio.signature.internal.thirdparty.graphics.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.RenderState;

/**
 * Shared configuration and resources for path rendering operations.
 * Consolidates parameters used across multiple render components.
 */
public class RenderContext2 {

    // Core rendering state
    /**
     * Target for rendered output
     */
    final RenderState renderTarget;

    /**
     * Whether clipping is enabled
     */
    final boolean clipEnabled;

    // Pen and stroke dimensions
    /**
     * Bit pattern for start cap rendering
     */
    final int bufferWidth;

    /**
     * Bit pattern for end cap rendering
     */
    final int bufferHeight;

    // Line margin cache for primary path
    /**
     * Start margin of the primary line
     */
    final MarginData startCap;

    /**
     * End margin of the primary line
     */
    final MarginData endCap;

    // Path sinks for different rendering phases
    /**
     * Sink for start stroke rendering
     */
    final PathSink startStroke;

    /**
     * Sink for end stroke rendering
     */
    final PathSink endStroke;

    /**
     * Sink for default paint rendering
     */
    final PathSink defaultPaint;

    // Path geometry utilities
    /**
     * Bezier curve mathematics helper
     */
    final BezierMath pathTransformer;

    // Line end cap handler
    /**
     * Line end rasterizer
     */
    final LineEnd rasterizer;

    // Current pending shape for rendering
    /**
     * Shape to be rendered
     */
    LineSegment2.Shape2 pendingShape = null;

    /**
     * Both renderers share one context. pendingShape is mutable and is set by whichever renderer
     * handles the first qualifying segment, so the call order in CompositeRenderer decides who
     * sets it.
     */
    public RenderContext2(
            RenderState renderTarget,
            GraphicsPath2 path,
            boolean clipEnabled,
            MarginData startCap,
            MarginData endCap,
            PathSink startStroke,
            PathSink endStroke,
            PathSink defaultPaint) {
        this.renderTarget = renderTarget;
        this.clipEnabled = clipEnabled;

        Pen2 pen = renderTarget.getStrokeParams().getPen();
        // Holds the pen's start cap code. The renderers test its 0xF0 bits and compare it with 16.
        this.bufferWidth = pen.getStartCap();
        // Holds the pen's end cap code, tested the same way for end caps.
        this.bufferHeight = pen.getEndCap();

        this.startCap = startCap;
        this.endCap = endCap;

        this.startStroke = startStroke;
        this.endStroke = endStroke;
        this.defaultPaint = defaultPaint;

        this.pathTransformer = new BezierMath();
        // Built from the stroke parameters and the path. Both renderers use it for segment normals
        // and margin points.
        this.rasterizer = LineEndFactory.createDefaultEnd(renderTarget.getStrokeParams(), path);
    }

}
