package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class Color3
{
    private GlyphPathCollection path;
    private ShapeObject shape;
    
    public Color3(ShapeObject shape)
    {
        path = new GlyphPathCollection();
        this.shape = shape;
        // Every shape passed in gets depth 1000, replacing any earlier value.
        this.shape.setDepth(1000);
    }
    
    public final void setBounds(double maxX, double maxY)
    {
        this.shape.setMaxX(maxX);
        this.shape.setMaxY(maxY);
    }
    
    /**
     * Hands the path to the shape's calc at most once. A second call does nothing because path is
     * null afterwards.
     */
    public final void finish()
    {
        if (this.path != null)
        {
            this.shape.getCalc().addGlyphPaths(this.path);
        }

        // Call this after all add calls. Once path is null, later adds would pass null as the
        // path.
        this.path = null;
    }

    //Adds a line to the specified end point.
    public final void addLine(PointHolder endPoint)
    {
        Vector2 line = new Vector2(endPoint.getX(), endPoint.getY());
        line.translate(this.path);
        this.shape.getCache().getItems().add(line);
    }
    
    public final void addPoint(PointSource point)
    {
        PointD2 pointCoord = new PointD2(point.getX(), point.getY());
        pointCoord.translate(this.path);
        this.shape.getCache().getItems().add(pointCoord);
    }

    public final void addCurve(AffineMatrix2 matrix)
    {
        // The six coefficients A to F are passed to the segment in that order.
        BezierSegment2 segment = new BezierSegment2(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF());
        segment.setTarget(path);
        this.shape.getCache().getItems().add(segment);
    }

    /// <summary>
    /// Adds a point to cache and translate it with respect to the path.
    /// </summary>
    /// <param name="point">The point.</param>
    public final void addMutablePoint(DoublePoint3 point)
    {
        MutablePointF p = new MutablePointF(point.getX(), point.getY());
        p.setOwner(this.path);
        this.shape.getCache().getItems().add(p);
    }

    /// <summary>
    /// Add the seria of points to cache.
    /// </summary>
    /// <param name="context">The context.</param>
    final void addPoints(ContextHolder context)
    {
        // Points are added as given, without translation. The state must be iterable and hold
        // Point2 items, or the casts throw ClassCastException.
        for (Point2 point : (Iterable<Point2>) context.getState())
        {
            this.shape.getCache().getItems().add(point);
        }
    }

    /// <summary>
    /// Add copies of the seria of points, shifted by the given offset, to cache.
    /// </summary>
    /// <param name="context">The context.</param>
    final void addPointsOffset(ContextHolder context, double dx, double dy)
    {
        for (Point2 knot1 : (Iterable<Point2>) context.getState())
        {
            // The offset is applied to the result of copy(), not to the point taken from the
            // context state.
            Point2 knot = knot1.copy();
            knot.translate(dx, dy);
            this.shape.getCache().getItems().add(knot);
        }
    }
}
