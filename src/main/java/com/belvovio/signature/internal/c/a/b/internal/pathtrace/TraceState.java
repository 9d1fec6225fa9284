/*
 * Extends the trace context with the flattened cap path and its PathBuilder output, plus the
 * values the base tracer derives from them.
 */
package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

import com.belvovio.signature.internal.graphics.engine.core.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.graphics.engine.core.internal.primitives.PointF2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;

import java.util.List;

class TraceState extends TraceContext {
    public GraphicsPath2 sourcePath;
    public List<GraphicsPath2> paths;
    public List<List<LineSegment2>> segments;
    public List<Boolean> closedFlags;
    public boolean closesAtStart = false;
    public float stepLength;
    /**
     * The circle crossing found by intersectArc; emitPoint clips towards it when it is set.
     */
    public PointF2 intersection = null;
}
