/*
 * Holds the outline of one found barcode as a closed polygon of integer vertices and draws it by
 * stroking or filling that polygon. The constructor copies the given points into the private
 * vertex array, and every other method reads that array in its stored order. The public methods
 * draw through AWT Graphics with a Color, and the package-level methods pass the same array to a
 * GraphicsContext with a Pen or Brush.
 */
package com.belvovio.signature.internal.c.a.b.barcoderecognition;

import com.belvovio.signature.internal.c.a.b.internal.dk.ArgumentNullException;
import com.belvovio.signature.internal.c.a.b.internal.dt.Contract;
import com.belvovio.signature.internal.c.a.b.internal.du.Brush;
import com.belvovio.signature.internal.c.a.b.internal.du.GraphicsContext;
import com.belvovio.signature.internal.c.a.b.internal.du.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.du.Pen;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Represents for information about found bar-code
 */
@Deprecated
public final class BarCodeRegion
{
    /**
     * Vertex order is the polygon's edge order: each point joins the next, and the last joins the
     * first.
     */
    private final IntPoint[] vertices;

    /**
     * Builds a new array of the same length and order, converting each vertex through
     * IntPoint.toPoint.
     */
    public Point[] getPoints()
    {
        Point[] points = new Point[this.vertices.length];
        for (int idx = 0; idx < points.length; ++idx)
        {
            points[idx] = IntPoint.toPoint(this.vertices[idx]);
        }
        return points;
    }

    /**
     * Returns the stored array itself rather than a copy, so package callers see the region's own
     * points.
     */
    IntPoint[] getVertices() {
        return vertices;
    }

    BarCodeRegion(IntPoint[] vertices)
    {
        // A null array is rejected before copying; a null element would fail with a
        // NullPointerException at getX.
        Contract.require(vertices != null);
        this.vertices = new IntPoint[vertices.length];
        for (int idx = 0; idx < vertices.length; ++idx)
        {
            // Each vertex is rebuilt from its coordinates, so the region does not share point
            // objects with the caller's array.
            this.vertices[idx] = new IntPoint(vertices[idx].getX(), vertices[idx].getY());
        }
    }

    /**
     * Draws the edges of barcode in corresponding image.
     *
     * @param g   graphic device
     * @param pen color of the edges
     */

    public void drawBarCodeEdges(Graphics g, Color pen)
    {
        if (g == null)
            throw new ArgumentNullException("g");

        if (pen == null)
            throw new ArgumentNullException("pen");

        // The color stays set on g after the call returns.
        g.setColor(pen);

        int[] xPoints = new int[vertices.length];
        int[] yPoints = new int[vertices.length];

        // For example, vertices (0,0), (10,0), (10,5) give xPoints {0,10,10} and yPoints {0,0,5}.
        for (int i = 0; i < vertices.length; i++)
        {
            xPoints[i] = vertices[i].getX();
            yPoints[i] = vertices[i].getY();
        }

        // AWT closes the polygon itself, and an empty vertex array draws nothing.
        g.drawPolygon(new Polygon(xPoints, yPoints, vertices.length));
    }

    void drawEdges(GraphicsContext g, Pen pen)
    {
        if (g == null)
            throw new ArgumentNullException("g");

        if (pen == null)
            throw new ArgumentNullException("pen");

        g.drawPolygon(pen, vertices);
    }

    void fill(GraphicsContext g, Brush brush)
    {
        if (g == null)
            throw new ArgumentNullException("g");

        if (brush == null)
            throw new ArgumentNullException("brush");

        g.fillPolygon(brush, vertices);
    }

    /**
     * Fill selected area
     *
     * @param g     graphic device
     * @param brush brush for fill area
     */

    public void fillBarCodeRegion(Graphics g, Color brush)
    {
        if (g == null)
            throw new ArgumentNullException("g");

        if (brush == null)
            throw new ArgumentNullException("brush");

        int[] xPoints = new int[vertices.length];
        int[] yPoints = new int[vertices.length];

        for (int i = 0; i < vertices.length; i++)
        {
            xPoints[i] = vertices[i].getX();
            yPoints[i] = vertices[i].getY();
        }

        Polygon poly = new Polygon(xPoints, yPoints, vertices.length);

        g.setColor(brush);
        g.fillPolygon(poly);
    }
}
