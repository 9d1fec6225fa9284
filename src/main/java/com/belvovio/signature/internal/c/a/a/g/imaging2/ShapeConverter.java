/*
 * Turns a tree of path nodes into a GraphicsPath2. toPath walks a node's children, converting each
 * figure through toShape and each nested node through a recursive call. toShape builds a
 * SegmentList from a figure's segments. toPrimitive maps polyline and Bezier segments to figure
 * objects, with their points converted to double precision. Any other segment kind becomes null.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.core.drawing.engine.graphics.geometry.PointConversions;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.core.drawing.engine.graphics.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.core.drawing.engine.graphics.runtime.TypeCasts;

/**
 * Helper class for shape conversion.
 */
public final class ShapeConverter {
    /**
     * Converts shapes to the graphics path.
     */
    public static GraphicsPath2 toPath(com.belvovio.signature.internal.core.drawing.engine.graphics.nodes.GraphicsPathNode shape) {
        // The new path takes this node's fill mode; each nested node converted below uses its own.
        GraphicsPath2 path = new GraphicsPath2(shape.getFillMode());
        int childCount = shape.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PathElement child = shape.getChild(i);
            // Children that are neither a figure nor a nested path node match no branch and are
            // skipped.
            PathFigure pathFigure = TypeCasts.tryCast(child, PathFigure.class);
            if (pathFigure != null) {
                path.addFigure(toShape(pathFigure));
            } else {
                com.belvovio.signature.internal.core.drawing.engine.graphics.nodes.GraphicsPathNode subpath = TypeCasts.tryCast(child, com.belvovio.signature.internal.core.drawing.engine.graphics.nodes.GraphicsPathNode.class);
                if (subpath != null) {
                    // Nested nodes are converted recursively and appended as whole paths, so the
                    // nesting follows the node tree to any depth.
                    path.addPath(toPath(subpath));
                }
            }
        }

        return path;
    }

    /**
     * Converts shapes to the shape (segments).
     */
    public static SegmentList toShape(PathFigure shape) {
        SegmentList pathShape = new SegmentList();
        // Closure is kept on the segment list itself, so every primitive below is built with
        // closed set to false.
        pathShape.setClosed(shape.isClosed());
        int childCount = shape.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PathElement child = shape.getChild(i);
            // An unsupported child yields null, which is added to the list as it is.
            pathShape.add(toPrimitive(child, false));
        }

        return pathShape;
    }

    /**
     * Converts shape to the primitive, or returns null for unsupported shapes.
     */
    private static RangeSet toPrimitive(PathElement shape, boolean closed) {
        com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment polyline = TypeCasts.tryCast(shape, com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment.class);
        if (polyline != null) {
            return new com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.Polyline(PointConversions.toPointDArray(Point2.toFloatPoints(polyline.getPoints().toArray(new Point2[0]))), closed);
        }

        BezierSegment2 bezier = TypeCasts.tryCast(shape, BezierSegment2.class);
        if (bezier != null) {
            // The points go in start, first control, second control, end order, making one cubic
            // curve of four points.
            return new com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.BezierPath(PointConversions.toPointDArray(Point2.toFloatPoints(new Point2[]{
                    bezier.getCurve().getStartPoint(),
                    bezier.getCurve().getControlPoint1(),
                    bezier.getCurve().getControlPoint2(),
                    bezier.getCurve().getEndPoint()})), closed);
        }

        return null;
    }
}
