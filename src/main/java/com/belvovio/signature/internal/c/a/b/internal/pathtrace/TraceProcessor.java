/*
 * Contract for a cap tracer that turns a path into a traced path plus its cap and two points.
 */
package com.belvovio.signature.internal.c.a.b.internal.pathtrace;

import com.belvovio.signature.internal.graphics.drawing.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.graphics.drawing.engine.internal.paths.GraphicsPath2;

public interface TraceProcessor {

    TraceProcessor.TraceResult trace(GraphicsPath2 path);

    class TraceResult {

        public GraphicsPath2 path;
        public CustomLineCap2 cap;
        public PointF2 startPoint;
        /**
         * Tracer fills this with the last direction vector, not a position.
         */
        public PointF2 endPoint;
    }

}
