/*
 * Turns path figures visited by a RenderVisitor into PDF path operators m, l, c and h. A pending
 * flag set at each figure start makes the first point written become a move, and every later point
 * a line or curve. A figure is closed with h only when it is marked closed and some point was
 * written. Line coordinates go through a split that keeps each written number small.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PathWriter extends RenderVisitor
{
    private final ContentStream output;
    /**
     * True from a figure's start until its first point is written.
     */
    private boolean moveToPending;

    public PathWriter(ContentStream output)
    {
        this.output = output;
    }

    @Override
    public void visitPathFigureStart(PathFigure path)
    {
        moveToPending = true;
    }

    @Override
    public void visitPathFigureEnd(PathFigure path)
    {
        // A figure with no written points ends without h, as there is nothing to close.
        if ((!moveToPending) && (path.isClosed()))
        {
            output.writeOperator("h");
        }
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment polyLine)
    {

        // An empty polyline leaves the move pending, so the next segment supplies the figure's
        // first point.
        if (polyLine.getPoints().size() <= 0)
        {
            return;
        }
        // For points A, B, C at a figure's start: i 0 moves to A, then B and C become lines; when
        // no move is pending all three become lines.
        for (int i = 0; i < polyLine.getPoints().size(); i++)
        {
            if (moveToPending)
            {
                writeMoveTo(polyLine.getPoints().get(0).copy());
                moveToPending = false;
            }
            else
            {
                writeLineTo(polyLine.getPoints().get(i).copy());
            }
        }
    }

    @Override
    public void visitBezierSegment(BezierSegment2 bezier)
    {
        if (moveToPending)
        {
            writeMoveTo(bezier.getPoints().getStart().copy());
            moveToPending = false;
        }
        else
        {
            // A curve that does not start a figure first draws a line to its start point, then c
            // takes the two control points and the end.
            writeLineTo(bezier.getPoints().getStart().copy());
        }
        FloatPoint[] pts = (FloatPoint[]) ArrayHelper.toArray(ArrayHelper.createArray(
                TypeConverter.getType(FloatPoint.class), 3));
        bezier.getPoints().getControl1().copyTo(pts[0]);
        bezier.getPoints().getControl2().copyTo(pts[1]);
        bezier.getPoints().getEnd().copyTo(pts[2]);
        writeCurveTo(pts);
    }

    private void writeMoveTo(FloatPoint point)
    {
        output.writeTransform(point.copy());
        output.writeText(" m ");
    }

    private void writeLineTo(FloatPoint point)
    {
        // Split the vector into several equal segments so that the written
        // coordinates stay small; together they encode the original vector.
        int len = PdfWriter2.computeScaleFactor(point.getX(), point.getY());

        // Compute partitioning coordinates:
        String x = PdfWriter2.formatFloat(point.getX() / len);
        // With a factor of 3 and point (300, 90), x and y are formatted as 100 and 30.
        String y = PdfWriter2.formatFloat(point.getY() / len);

        // Draw the initial segment.
        output.writeOperator(x);
        output.writeOperator(y);
        output.writeText("l ");

        // Reduce an excessive segment count.
        while (len > 32767)
        {
            // A count of 100000 drops to (int)(100000 / 32767) + 1 = 4; counts up to 32767 are
            // left as they are.
            len = (int) (len / 32767.0f) + 1;
        }

        // Draw remaining segments.
        for (int i = 1; i < len; i++)
        {
            output.writeOperator(x);
            output.writeOperator(y);
            output.writeText("l ");
        }
    }

    private void writeCurveTo(FloatPoint[] points)
    {
        // Writes the points separated by single spaces and then the c operator.
        for (int i = 0; i < points.length; i++)
        {
            output.writeTransform(points[i].copy());
            if (i < (points.length - 1))
            {
                output.writeText(" ");
            }
        }
        output.writeText(" c ");
    }
}
