/*
 * Turns an internal StyledPath tree into a public GraphicsPath. Elements are checked in order: a
 * PathFigure becomes a Figure of shapes, a nested StyledPath is converted recursively and added as
 * a sub-path, and any other element is skipped. Inside a figure, polyline segments become
 * PolygonShape and Bezier segments become BezierShape, with their points passed through
 * GeometryConverter.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Figure;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Shape;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.shapes.BezierShape;
import com.belvovio.signature.internal.c.a.i.shapes.PolygonShape;

public final class GraphicsPathConverter {
    
    public static GraphicsPath toGraphicsPath(StyledPath internalPath) {
        // The fill mode is copied from the source, so each nested result keeps its own mode.
        GraphicsPath result = new GraphicsPath(internalPath.getFillMode());
        int elementCount = internalPath.getElementCount();
        for (int i = 0; i < elementCount; i++) {
            Element2 element = internalPath.getElement(i);
            {
                PathFigure figure = TypeHelper.as(element, PathFigure.class);
                if (figure != null) {
                    result.addFigure(toFigure(figure));
                    // Once the element matches as a figure, the StyledPath test is skipped.
                    continue;
                }
            }
            {
                StyledPath path = TypeHelper.as(element, StyledPath.class);
                if (path != null) {
                    // Recursion is depth-first, so a sub-path is fully built before the next
                    // sibling element is read.
                    result.addPath(toGraphicsPath(path));
                }
            }
        }
        
        return result;
    }

    public static Figure toFigure(PathFigure internalFigure) {
        Figure result = new Figure();
        // Closure is kept only on the Figure; every segment below is converted with closed set to
        // false.
        result.setClosed(internalFigure.getClosed());
        
        int segmentCount = internalFigure.getSegmentCount();
        for (int i = 0; i < segmentCount; i++)
            result.addShape(toShape(internalFigure.getSegment(i), false));
        
        return result;
    }
    
    private static Shape toShape(Element2 segment, boolean closed) {
        {
            PolyLineSegment lineSegment = TypeHelper.as(segment, PolyLineSegment.class);
            if (lineSegment != null)
                return new PolygonShape(GeometryConverter.fromInternalPointFs(lineSegment.getPoints().toArray(new FloatPoint[0])), closed);
        }
        
        {
            BezierData bezier = TypeHelper.as(segment, BezierData.class);
            // The four control points are passed in order, P1 to P4.
            if (bezier != null)
                return new BezierShape(GeometryConverter.fromInternalPointFs(new FloatPoint[] {bezier.getPoints().getP1(), bezier.getPoints().getP2(), bezier.getPoints().getP3(), bezier.getPoints().getP4()}), closed);
        }
        
        // Returned for any segment that is neither a polyline nor a Bezier.
        return null;
    }
    
    private GraphicsPathConverter() {
    }
}
