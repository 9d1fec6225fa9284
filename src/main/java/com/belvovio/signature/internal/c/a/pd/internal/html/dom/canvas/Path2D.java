/*
 * Builds a canvas drawing path by forwarding each path call to a GraphicsPath2 builder, narrowing
 * every double coordinate to float on the way. A path starts empty, as a deep copy of another
 * Path2D, or from SVG path data: the string is parsed into segments and a Path2DSegmentSink
 * replays them through this object's own moveTo, lineTo, bezierCurveTo and closePath. getPath and
 * addPath work on deep clones of builder data, so neither hands out nor alters another path's
 * stored data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMConstructorAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMParameterAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.html.rendering.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.PathMath;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.PathSegListParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

/**
 * A Path2D interface is used to construct paths, based on the Canvas 2D interface.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "Path2D")
public class Path2D extends DOMObject implements ICanvasPathMethods, Disposable {
    /**
     * Created by the field initializer, which Java runs before any constructor body, so the string
     * constructor can already feed segments into it; the copy constructor replaces it with a
     * clone.
     */
    private GraphicsPath2 _pathBuilder = new GraphicsPath2();

    /**
     * Initializes a new instance of the {@link Path2D} class.
     */
    @DOMConstructorAttribute
    public Path2D() {
    }

    /**
     * Initializes a new instance of the {@link Path2D} class.
     *
     * @param previousPath path to copy
     */
    @DOMConstructorAttribute
    public Path2D(Path2D previousPath) {
        // A deep clone keeps the two paths independent: later calls on either one do not show up
        // in the other.
        _pathBuilder = (GraphicsPath2)previousPath._pathBuilder.deepClone();
    }

    /**
     * Initializes a new instance of the {@link Path2D} class.
     *
     * @param path path
     */
    @DOMConstructorAttribute
    public Path2D(String path) {
        PathSegListParser parser = new PathSegListParser();
        SVGPathSegList segs = new SVGPathSegList((GenericList2)parser.parsePathSegList(null, path));
        // The sink calls back into this object, so each parsed segment goes through the same float
        // conversion as a direct call.
        Path2DSegmentSink converter = new Path2DSegmentSink(this);
        converter.processSegments(segs);
    }

    /**
     * Returns a deep clone, so callers may transform or extend the result without changing this
     * path.
     */
    public VectorPath getPath() {
        return (VectorPath)_pathBuilder.getPathData().deepClone();
    }

    /**
     * Adds the specified path. If a transform matrix is provided, transformation is applied to the added path.
     *
     * @param path           the path to add.
     * @param transformation SVGMatrix object that defines the transformation matrix to apply to the added path.
     */
    @DOMNameAttribute(name = "addPath")
    public void addPath(Path2D path, @DOMParameterAttribute(name = "transformation", optional = true) SVGMatrix
            transformation) {
        // An empty source path adds nothing and leaves the current point unchanged; it also means
        // getLastPoint below is only reached for a path with data.
        if (path._pathBuilder.isEmpty()) {
            return;
        }

        // Cloning before the transform keeps the source path's own data unchanged.
        VectorPath vectorPath = (VectorPath)path._pathBuilder.getPathData().deepClone();
        if (transformation != null) {
            // apply the transformation to the added path
            vectorPath.transform(MatrixFormatter.createMatrix(transformation.Matrix));
        }

        // the last point of the added path becomes the current point
        FloatPoint lastPoint = vectorPath.getLastPoint().copy();
        _pathBuilder.getPathData().addPath(vectorPath, false);

        // Moving to the saved point after merging makes the next segment start where the added
        // path ended, in transformed coordinates when a matrix was given.
        _pathBuilder.moveTo(lastPoint.copy());
    }

    /**
     * Closes the trace back to the starting point, if the shape path contains one or more vertices.
     */
    @Override
    public void closePath() {
        _pathBuilder.restoreLastPoint();
    }

    @Override
    public void moveTo(double x, double y) {
        // The casts to float round large or very precise values; 16777217.0, for example, becomes
        // 16777216.
        _pathBuilder.moveTo(new FloatPoint((float) x, (float)y));
    }

    @Override
    public void lineTo(double x, double y) {
        _pathBuilder.lineTo(new FloatPoint((float) x, (float)y));
    }

    @Override
    public void quadraticCurveTo(double cpx, double cpy, double x, double y) {
        FloatPoint current = _pathBuilder.getCurrentPoint();
        FloatPoint middle = new FloatPoint((float) cpx, (float)cpy);
        FloatPoint end = new FloatPoint((float) x, (float)y);
        // The builder takes only cubic curves, so the quadratic control point is turned into two
        // cubic control points from the current point, the control point and the end point;
        // passing copies keeps the helper from changing the builder's current point.
        FloatPoint[] points = PathMath.quadraticToCubicControlPoints(current.copy(), middle.copy(), end.copy());

        _pathBuilder.curveTo(points[0].copy(), points[1].copy(), end.copy());
    }

    @Override
    public void bezierCurveTo(double cp1x, double cp1y, double cp2x, double cp2y, double x, double y) {
        _pathBuilder.curveTo(
                new FloatPoint((float) cp1x, (float)cp1y),
                new FloatPoint((float) cp2x, (float)cp2y),
                new FloatPoint((float) x, (float)y));
                }

    @Override
    public void arcTo(double x1, double y1, double x2, double y2, double radius) {
        _pathBuilder.addArcTangent((float) x1, (float)y1, (float) x2, (float)y2, (float) radius);
    }

    @Override
    public void rect(double x, double y, double width, double height) {
        _pathBuilder.addRectangle(new Rectangle2((float) x, (float)y, (float) width, (float)height));
    }

    @Override
    public void arc(double x, double y, double radius, double startAngle, double endAngle) {
        // Passing false makes this five-argument form behave like the six-argument form with
        // counterclockwise false.
        _pathBuilder.addRotatedArc((float) x, (float)y, (float) radius, (float) startAngle, (float) endAngle, false);
    }

    @Override
    public void arc(double x, double y, double radius, double startAngle, double endAngle, @DOMParameterAttribute(name = "counterclockwise", optional = true) boolean counterclockwise) {
        _pathBuilder.addRotatedArc((float) x, (float)y, (float) radius, (float) startAngle, (float) endAngle,
                counterclockwise);
    }

    @Override
    public void ellipse(double x, double y, double radiusX, double radiusY, double rotation, double startAngle,
                        double endAngle) {
        // As with arc, the shorter overload fixes counterclockwise to false.
        _pathBuilder.addEllipticArc((float) x, (float)y, (float) radiusX, (float)radiusY, (float) rotation,
                (float) startAngle, (float)endAngle, false);
    }

    @Override
    public void ellipse(double x, double y, double radiusX, double radiusY, double rotation, double startAngle,
                        double endAngle, boolean counterclockwise) {
        _pathBuilder.addEllipticArc((float) x, (float)y, (float) radiusX, (float)radiusY, (float) rotation,
                (float) startAngle, (float)endAngle, counterclockwise);
    }

    @Override
    public void dispose() {

    }
}
