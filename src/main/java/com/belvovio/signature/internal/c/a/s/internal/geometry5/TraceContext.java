/*
 * Extends SolverState for the shape solvers. It adds pending, which EllipseTracer reads to discard
 * the collected segments and restart from an offset point, plus transform, point-list, flag and
 * limit fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.internal.planar.LineSegment2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;

import java.util.List;

class TraceContext extends SolverState {

    public boolean pending = false;

    public GraphicsPath2 transform;
    public List<GraphicsPath2> transformStack;

    public List<List<LineSegment2>> pathPoints;
    public List<Boolean> pointFlags;

    public float lengthLimit;

    public PointF2 lastPoint = null;
}
