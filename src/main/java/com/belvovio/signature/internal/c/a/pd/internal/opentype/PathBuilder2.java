/*
 * Builds onto a GraphicsElement supplied by the caller. moveTo and lineTo store coordinates on
 * that element. Control-point, line and curve entries collect in a current figure. The add*Segment
 * methods append segment objects to the element's path, each linked to the current figure.
 * startFigure closes the previous figure by adding it to the element's style and then opens a new
 * one. After closeFigure the figure is null, so offsetControlPoints, addLine and addCurve need a
 * startFigure call before they are used again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class PathBuilder2
{

    /**
     * Starts non-null, so entries can be added before the first startFigure call.
     */
    private ElementCollection currentFigure = new ElementCollection();
    private SegmentList cursor = new SegmentList();

    private GraphicsElement path;
    public PathBuilder2(GraphicsElement path)
    {
        this.path = path;
        // The order is set on the caller's element itself at construction.
        this.path.setOrder(1000);
    }

    public GraphicsElement getPath()
    {
        return path;
    }

    public void moveTo(double x, double y)
    {
        // The point is stored as the element's X and Y, which later shift control points, lines
        // and curves.
        getPath().setX(x);
        getPath().setY(y);
    }

    public void lineTo(double x, double y)
    {
        // x goes to setThickness and y to setMargin; none of the offsets in this class read these
        // values.
        getPath().setThickness(x);
        getPath().setMargin(y);
    }

    public void closeFigure()
    {
        // A second closeFigure in a row adds nothing, because the figure is already null.
        if (currentFigure != null)
        {
            getPath().getStyle().add(currentFigure);
        }
        currentFigure = null;
    }

    public void offsetControlPoints(double[][] x, double[][] y)
    {
        // Shifts the entries at even indices of each row in place in the caller's arrays: x rows
        // get the element's Y added and y rows get its X. With Y = 5, the x row {10, 20, 30}
        // becomes {15, 20, 35}.
        for (int i = 0; i < com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.boxing(x, 1, true).getLength(); i++)
        {
            for (int j = 0; j < com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.boxing(x[i]).getLength(); j++)
                if (j % 2 == 0)
                {
                    x[i][j] += getPath().getY();
                }
        }
        for (int i = 0; i < com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.boxing(y, 1, true).getLength(); i++)
        {
            for (int j = 0; j < com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.boxing(y[i]).getLength(); j++)
                if (j % 2 == 0)
                {
                    y[i][j] = y[i][j] + getPath().getX();
                }
        }
        PiecewiseRangeMap range = new PiecewiseRangeMap(x, y);
        currentFigure.add(range);
    }

    public void addLine(double x, double y)
    {
        // x is offset by the element's Y, as offsetControlPoints does for x rows; y is stored
        // unchanged.
        currentFigure.add(new BoundedSpan(x + getPath().getY(), y));
    }

    public void addCurve(double x, double y)
    {
        // Here x is offset by the element's X instead of its Y.
        currentFigure.add(new AlignmentZone(x + getPath().getX(), y));
    }

    public void startFigure()
    {
        closeFigure();
        currentFigure = new ElementCollection();
    }

    public void addConicSegment(LineSegment3 segment)
    {
        LineElement element = new LineElement(segment.getX(), segment.getY());
        // The segment is tied to the figure that is current at call time, and that figure is null
        // right after closeFigure.
        element.setMatrix(currentFigure);
        getPath().getPath().getSegments().add(element);
    }

    public void addQuadSegment(MoveSegment segment)
    {
        LineSegment2 element = new LineSegment2(segment.getX(), segment.getY());
        element.setMatrix(currentFigure);
        getPath().getPath().getSegments().add(element);
    }

    public void addCubicSegment(AffineMatrix segment)
    {
        // The matrix components are passed in the order M00, M10, M01, M11, M20, M21.
        AffineMatrix3 element = new AffineMatrix3(segment.getM00(), segment.getM10(), segment.getM01(), segment.getM11(), segment.getM20(), segment.getM21());
        element.setMatrix(currentFigure);
        getPath().getPath().getSegments().add(element);
    }

    public void addArcSegment(CloseSegment segment)
    {
        PathPoint element = new PathPoint(segment.getX(), segment.getY());
        element.setSegments(currentFigure);
        getPath().getPath().getSegments().add(element);
    }

    void addSegments(Annotation2 annotation)
    {
        // Unlike addTranslatedSegments, each child is added with no copy() call and no
        // translation.
        for (Element2 segment : annotation.getChildren())
            getPath().getPath().getSegments().add(segment);
    }

    void addTranslatedSegments(Annotation2 annotation, double dx, double dy)
    {
        for (Element2 segment : annotation.getChildren())
        {
            // The translation is applied to the object that copy() returns, not to the
            // annotation's own child.
            Element2 copy = segment.copy();
            copy.translate(dx, dy);
            getPath().getPath().getSegments().add(copy);
        }
    }

}
