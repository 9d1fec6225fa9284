/*
 * Builds ApsPath objects that each hold one new PathFigure: an elliptic arc alone, an arc followed
 * by a polyline, or a figure made from a point array. Only the rectangle's size reaches
 * EllipticArc, so its location does not affect the result. Start and sweep are passed on
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.EllipticArc;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

public class PathFactory {
    /**
     * The polyline's single point is the arc's start point, so the outline continues from the arc
     * back to where it began.
     */
    public static ApsPath createArcPath(Rectangle2 rect, float start, float sweep) {
        ApsPath path = new ApsPath();
        PathFigure fig = new PathFigure();
        path.addChild((ApsNode) fig);
        EllipticArc arc = new EllipticArc(rect.getSize(), start, sweep);
        fig.addChild(arc);
        PolyLineSegment line = new PolyLineSegment();
        line.getPoints().add(arc.getStartPoint().copy());
        fig.addChild(line);
        return path;
    }

    public static ApsPath fromPoints(FloatPoint[] points) {
        ApsPath path = new ApsPath();
        path.addChild((ApsNode) PathFigure.fromPoints(points));
        return path;
    }

    public static ApsPath createArc(Rectangle2 rect, float start, float sweep) {
        ApsPath path = new ApsPath();
        PathFigure fig = new PathFigure();
        path.addChild((ApsNode) fig);
        fig.addChild(new EllipticArc(rect.getSize(), start, sweep));
        return path;
    }

    /**
     * Uses the EllipticArc constructor that takes only a size, leaving start and sweep to its
     * defaults.
     */
    public static ApsPath createDefaultArc(Rectangle2 rect) {
        ApsPath path = new ApsPath();
        PathFigure fig = new PathFigure();
        path.addChild((ApsNode) fig);
        fig.addChild(new EllipticArc(rect.getSize()));
        return path;
    }

    /**
     * The polyline lists the arc centre and then the start point, so the outline runs from the arc
     * through the centre back to its start.
     */
    public static ApsPath createArcWithChord(Rectangle2 rect, float start, float sweep) {
        ApsPath path = new ApsPath();
        PathFigure fig = new PathFigure();
        path.addChild((ApsNode) fig);
        EllipticArc arc = new EllipticArc(rect.getSize(), start, sweep);
        fig.addChild(arc);
        PolyLineSegment line = new PolyLineSegment();
        line.getPoints().add(arc.getCenter().copy());
        line.getPoints().add(arc.getStartPoint().copy());
        fig.addChild(line);
        return path;
    }
}
