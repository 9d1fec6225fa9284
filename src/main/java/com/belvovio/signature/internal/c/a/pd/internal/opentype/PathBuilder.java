/*
 * Appends segments to the current path of a page's graphics state. Each helper first updates the
 * state's current point in user space, then passes it through the state's matrix, so the stored
 * segment holds transformed coordinates. The relative helpers offset from the current point,
 * addLine takes an absolute position, and addClose reuses the latest move point. Every call reads
 * and writes that shared current point, so segments must be added in drawing order, and addClose
 * adds nothing until a move exists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class PathBuilder
{
    public static MoveSegment addRelativeMove(PdfPage page, double dx, double dy)
    {
        final PathState pathState = page.getGraphicsState().getPathState();
        // The untransformed current point is kept, so the next relative call offsets in user
        // space, not in transformed space.
        pathState.setCurrentPoint(new Point2(pathState.getCurrentPoint().getX() + dx, pathState.getCurrentPoint().getY() + dy));

        final double x;
        final double y;
        // Single-element arrays serve as out parameters for the matrix transform.
        double[] outX = new double[]{0};
        double[] outY = new double[]{0};
        pathState.getMatrix().transform(pathState.getCurrentPoint().getX(), pathState.getCurrentPoint().getY(), outX, outY);
        x = outX[0];
        y = outY[0];
        final MoveSegment moveSegment = new MoveSegment(x, y);
        pathState.getPath().getSegments().add(moveSegment);
        return moveSegment;
    }

    public static LineSegment3 addLine(PdfPage page, double dx, double dy)
    {
        final PathState pathState = page.getGraphicsState().getPathState();
        // Despite the parameter names, dx and dy are taken as an absolute position and are not
        // added to the current point.
        pathState.setCurrentPoint(new Point2(dx, dy));

        double[] outX = new double[]{0};
        double[] outY = new double[]{0};
        pathState.getMatrix().transform(pathState.getCurrentPoint().getX(), pathState.getCurrentPoint().getY(), outX, outY);
        final double x = outX[0];
        final double y = outY[0];

        final LineSegment3 lineSegment = new LineSegment3(x, y);
        pathState.getPath().getSegments().add(lineSegment);
        return lineSegment;
    }

    public static LineSegment3 addRelativeLine(PdfPage page, double dx, double dy)
    {
        final PathState pathState = page.getGraphicsState().getPathState();
        pathState.setCurrentPoint(new Point2(pathState.getCurrentPoint().getX() + dx, pathState.getCurrentPoint().getY() + dy));

        double[] outX = new double[]{0};
        double[] outY = new double[]{0};
        pathState.getMatrix().transform(pathState.getCurrentPoint().getX(), pathState.getCurrentPoint().getY(), outX, outY);
        final double x = outX[0];
        final double y = outY[0];

        final LineSegment3 lineSegment = new LineSegment3(x, y);
        pathState.getPath().getSegments().add(lineSegment);
        return lineSegment;
    }

    public static AffineMatrix addRelativeCurve(
            PdfPage page,
            double dx1,
            double dy1,
            double dx2,
            double dy2,
            double dx3,
            double dy3)
    {
        final PathState pathState = page.getGraphicsState().getPathState();
        final double x0 = pathState.getCurrentPoint().getX();
        final double y0 = pathState.getCurrentPoint().getY();
        // Each control point is relative to the previous one, not to the start. With the current
        // point at (10,10) and offsets (1,0), (1,0), (1,0), the points are (11,10), (12,10) and
        // (13,10).
        final double x1 = x0 + dx1;
        final double y1 = y0 + dy1;
        final double x2 = x1 + dx2;
        final double y2 = y1 + dy2;
        final double x3 = x2 + dx3;
        final double y3 = y2 + dy3;

        // Only the end point becomes the current point, so a following relative call starts from
        // (x3, y3).
        pathState.setCurrentPoint(new Point2(x3, y3));

        final double resultX1;
        final double resultY1;
        final double resultX2;
        final double resultY2;
        final double resultX3;
        final double resultY3;

        double[] outX = new double[]{0};
        double[] outY = new double[]{0};
        pathState.getMatrix().transform(x1, y1, outX, outY);
        resultX1 = outX[0];
        resultY1 = outY[0];

        outX = new double[]{0};
        outY = new double[]{0};
        pathState.getMatrix().transform(x2, y2, outX, outY);
        resultX2 = outX[0];
        resultY2 = outY[0];

        outX = new double[]{0};
        outY = new double[]{0};
        pathState.getMatrix().transform(x3, y3, outX, outY);
        resultX3 = outX[0];
        resultY3 = outY[0];

        // The curve's three transformed points are stored in an AffineMatrix, and that object is
        // added to the path as the segment.
        final AffineMatrix affineMatrix = new AffineMatrix(resultX1, resultY1, resultX2, resultY2, resultX3, resultY3);
        pathState.getPath().getSegments().add(affineMatrix);
        return affineMatrix;
    }

    static CloseSegment addClose(PdfPage page)
    {
        final PathState pathState = page.getGraphicsState().getPathState();
        CloseSegment closeSegment = null;
        // The scan runs backward so the close targets the start of the latest subpath. The current
        // point is left unchanged. With no move in the path, nothing is added and null is
        // returned.
        for (int i = pathState.getPath().getSegments().size() - 1; i >= 0; i--)
        {
            if (pathState.getPath().getSegments().get_Item(i) instanceof MoveSegment)
            {
                final MoveSegment moveSegment = (MoveSegment) pathState.getPath().getSegments().get_Item(i);
                closeSegment = new CloseSegment(moveSegment.getX(), moveSegment.getY());
                pathState.getPath().getSegments().add(closeSegment);
                break;
            }
        }
        return closeSegment;
    }
}
