package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

import com.belvovio.signature.internal.graphics.drawing.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;

/**
 * Mutable state for one trace pass. Handlers read values and write path, direction and cap;
 * setting capDone ends tracing.
 */
class TraceContext {
    float baseWidth;
    float radius; // distance from the start point covered by the cap
    float startX = 0; // initial X0
    float startY = 0; // initial Y0
    float lastX = 0; // last X
    float lastY = 0; // last Y
    float[] values; // current segment
    PointF2 direction; // last direction vector
    com.belvovio.signature.internal.graphics.drawing.engine.internal.paths.GraphicsPath2 path = new com.belvovio.signature.internal.graphics.drawing.engine.internal.paths.GraphicsPath2(); // resulting path
    CustomLineCap2 cap = null; // cap for the path end
    /**
     * Once true, Tracer.trace appends every remaining item unchanged.
     */
    public boolean capDone = false; // whether the cap part has been traced
}
