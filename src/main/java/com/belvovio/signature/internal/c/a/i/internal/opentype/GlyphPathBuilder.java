/*
 * Turns glyph outline segments into items on a CffGlyphPainter: each add method wraps the
 * segment's coordinates in a point-like object, tags it with the current path and appends it to
 * the painter's item list. closePath files the current path in the painter's metadata and starts a
 * fresh one, so later items carry the new path. moveTo and lineTo add no items; instead they
 * overwrite four painter fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class GlyphPathBuilder
{
    private CffGlyphPainter glyphPainter;
    private PathSegments currentPath = new PathSegments();

    public GlyphPathBuilder(CffGlyphPainter glyphPainter)
    {
        this.glyphPainter = glyphPainter;
        // Every painter handed to this builder gets render order 1000.
        this.glyphPainter.setRenderOrder(1000);
    }

    public CffGlyphPainter getGlyphPainter()
    {
        return glyphPainter;
    }

    public void moveTo(double x, double y)
    {
        glyphPainter.setLeft(x);
        glyphPainter.setBottom(y);
    }

    public void lineTo(double x, double y)
    {
        glyphPainter.setOffsetX(x);
        glyphPainter.setOffsetY(y);
    }

    /**
     * currentPath is recorded and replaced by a new path, so segments added afterwards belong to the
     * next contour.
     */
    public void closePath()
    {
        if (currentPath != null)
        {
            glyphPainter.getMetadata().add(currentPath);
        }

        currentPath = new PathSegments();
    }

    public void addLine(CffLineSegment t)
    {
        // Items are tagged with the path current at call time, so they must be added before the
        // closePath that ends their contour.
        MutablePoint point = new MutablePoint(t.getX(), t.getY());
        point.setOwner(currentPath);
        glyphPainter.getItems().getList().add(point);
    }

    public void addCurve(CffCurveSegment u)
    {
        DoublePoint curve = new DoublePoint(u.getX(), u.getY());
        curve.setOwner(currentPath);
        glyphPainter.getItems().getList().add(curve);
    }

    public void addBezier(CffBezierSegment r)
    {
        AffineMatrix matrix = new AffineMatrix(r.getX1(), r.getY1(), r.getX2(),
                        r.getY2(), r.getX3(), r.getY3());
        matrix.setOwner(currentPath);
        glyphPainter.getItems().getList().add(matrix);
    }

    public void addArc(CffArcSegment q)
    {
        PointD2 arc = new PointD2(q.getX(), q.getY());
        arc.setOwner(currentPath);
        glyphPainter.getItems().getList().add(arc);
    }

    void addGlyphPaths(CffGlyphPathList j)
    {
        // Appends the very objects held by j, so later changes to them show in both places.
        for (Point2DLike cloneable : j.getPaths())
        {
            glyphPainter.getItems().getList().add(cloneable);
        }
    }

    void addTranslatedGlyphPaths(CffGlyphPathList j, double dx, double dy)
    {
        for (Point2DLike cloneable : j.getPaths())
        {
            // The translation is applied to the object returned by copy(), so j's entries stay as
            // they are.
            Point2DLike cln = cloneable.copy();
            cln.translate(dx, dy);
            glyphPainter.getItems().getList().add(cln);
        }
    }
}
