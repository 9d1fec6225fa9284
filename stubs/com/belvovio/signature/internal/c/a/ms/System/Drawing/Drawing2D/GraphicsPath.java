// Stand-in for the embedded .NET-style runtime's System.Drawing.Drawing2D.GraphicsPath, on java.awt.geom.Path2D.
package com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Point;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * A sequence of figures (fill mode alternate). Lines and arcs extend the open figure, joined to its
 * last point; rectangles, ellipses and polygons are closed figures of their own. Angles are in
 * degrees, clockwise from the x axis (y axis pointing down).
 */
public final class GraphicsPath implements IDisposable {
    private final Path2D.Float path = new Path2D.Float(Path2D.WIND_EVEN_ODD);
    /** True while the last figure is open, so the next line or arc joins it. */
    private boolean figureOpen;

    public GraphicsPath() {
    }

    /** Appends a line to the open figure (joined to its last point), or starts a figure with it. */
    public void addLine(int x1, int y1, int x2, int y2) {
        if (figureOpen) {
            path.lineTo(x1, y1);
        } else {
            path.moveTo(x1, y1);
            figureOpen = true;
        }
        path.lineTo(x2, y2);
    }

    /** Appends an elliptical arc of the ellipse bounded by x, y, width, height to the open figure. */
    public void addArc(int x, int y, int width, int height, float startAngle, float sweepAngle) {
        // java.awt angles run counter-clockwise in a y-down space, so both are negated
        Arc2D.Float arc = new Arc2D.Float(x, y, width, height, -startAngle, -sweepAngle, Arc2D.OPEN);
        path.append(arc, figureOpen);
        figureOpen = true;
    }

    public void addRectangle(Rectangle rect) {
        addClosed(new Rectangle2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    public void addEllipse(Rectangle rect) {
        addEllipse(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void addEllipse(int x, int y, int width, int height) {
        addClosed(new Ellipse2D.Float(x, y, width, height));
    }

    /** Adds a closed polygon through {@code points}. */
    public void addPolygon(Point[] points) {
        if (points == null || points.length < 3) {
            throw new IllegalArgumentException("Parameter is not valid.");
        }
        Path2D.Float polygon = new Path2D.Float();
        polygon.moveTo(points[0].getX(), points[0].getY());
        for (int i = 1; i < points.length; i++) {
            polygon.lineTo(points[i].getX(), points[i].getY());
        }
        polygon.closePath();
        addClosed(polygon);
    }

    private void addClosed(Shape shape) {
        path.append(shape, false);
        figureOpen = false;
    }

    /** The bounds of the path after {@code matrix} is applied to it (the path itself is unchanged). */
    public RectangleF getBounds(Matrix matrix) {
        Shape shape = matrix == null ? path : matrix.getNativeObject().createTransformedShape(path);
        return RectangleF.fromJava(shape.getBounds2D());
    }

    /** The path as a {@code java.awt} shape (live: later additions show in it). */
    public Path2D getNativeObject() {
        return path;
    }

    /** Nothing to release: the path holds no native resources. */
    public void dispose() {
    }
}
