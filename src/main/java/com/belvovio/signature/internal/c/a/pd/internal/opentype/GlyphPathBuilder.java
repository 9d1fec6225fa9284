package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/**
 * Collects glyph segments into the target element's path, tagging each with the path group open at
 * the time.
 */
class GlyphPathBuilder {

    /**
     * Stores current path
     */
    private ElementCollection currentPath;
    private GraphicsElement target;

    public GlyphPathBuilder(GraphicsElement target) {
        this.currentPath = new ElementCollection();
        this.target = target;
        // Every target gets order 1000 when wrapped by a builder.
        target.setOrder(1000);
    }

    public GraphicsElement getTarget() {
        return target;
    }

    public void moveTo(double x, double y) {
        target.setX(x);
        target.setY(y);
    }

    public void lineTo(double x, double y) {
        target.setThickness(x);
        target.setMargin(y);
    }

    public void closePath() {
        // The open group is added to the target's paths, and a new group is opened for the
        // segments that follow.
        target.getPaths().add(currentPath);
        currentPath = new ElementCollection();
    }

    /**
     * Adds line segment to glyph path
     */
    public void addLine(LineCommand segment) {
        LineElement t = new LineElement(segment.getX(), segment.getY());
        // The group is the collection open at the time.
        t.setGroup(currentPath);
        target.getPath().getElements().add(t);
    }

    /**
     * Adds arc segment to glyph path
     */
    public void addArc(MoveSegment segment) {
        ArcElement t = new ArcElement(segment.getX(), segment.getY());
        t.setGroup(currentPath);
        target.getPath().getElements().add(t);
    }

    /**
     * Adds bezier curve segment to glyph path
     */
    public void addBezier(AffineMatrix curve) {
        BezierElement t =
                new BezierElement(curve.getX1(), curve.getY1(), curve.getX2(), curve.getY2(), curve.getX3(),
                        curve.getY3());
        t.setGroup(currentPath);
        target.getPath().getElements().add(t);
    }

    /**
     * Adds quadratic curve segment to glyph path
     */
    public void addQuadCurve(CloseSegment segment) {
        PathPoint t = new PathPoint(segment.getX(), segment.getY());
        t.setGroup(currentPath);
        target.getPath().getElements().add(t);
    }

    /**
     * Appends the geometry in the specified path to this path.
     *
     * @param sourcePath The path whose segments are appended.
     */
    void appendSegments(SegmentPath sourcePath) {
        // The source elements themselves are added rather than copies, so both paths share them
        // afterwards.
        for (PathElement segment : sourcePath.getElements()) {
            target.getPath().getElements().add(segment);
        }
    }

    /**
     * Appends the geometry in the specified path with specified offset (x,y) to this path.
     *
     * @param sourcePath The path whose segments are appended.
     * @param x          X offset
     * @param y          Y offset
     */
    void appendTranslatedSegments(SegmentPath sourcePath, double x, double y) {
        for (PathElement segment : sourcePath.getElements()) {
            // Translation is applied to the result of copy(), not to the source element.
            PathElement t = segment.copy();
            t.translate(x, y);
            target.getPath().getElements().add(t);
        }
    }
}
