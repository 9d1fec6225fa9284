/*
 * Contract for turning a path into a TraceResult: the trimmed path, a Brush2 stored in the field
 * named matrix, and the start and end points.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;

public interface PathTracer {

    TraceResult trace(Path2 path);

    class TraceResult {

        public Path2 path;
        public Brush2 matrix;
        public PointF2 startPoint;
        public PointF2 endPoint;
    }
}
