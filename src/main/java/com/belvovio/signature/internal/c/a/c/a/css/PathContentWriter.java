/*
 * Turns the segments of visited paths into path operator strings on a ContentElement: m for a
 * move, l for a line, c for a cubic curve and h to close. beginPath sets pendingMove so that the
 * first point drawn opens a subpath and every later segment start is joined with a line. endPath
 * emits h only when something was drawn and the path is marked closed. Arcs are first converted to
 * Bezier curves, so all curved output uses c.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.shapes4.system.StringBuilderUtil;

public class PathContentWriter extends FontVisitor
{
    private final ContentElement output;
    /**
     * This stays false until beginPath runs, so segments visited without beginPath start with a
     * line instead of a move.
     */
    private boolean pendingMove;


    public PathContentWriter(ContentSink contentWriter, ContentElement output)
    {
        super(contentWriter);
        this.output = output;
    }


    public PathContentWriter(ContentSink contentWriter, ContentElement output, boolean compatibilityMode)
    {
        super(contentWriter, compatibilityMode);
        this.output = output;
    }


    @Override
    public void beginPath(PathSink pathSink)
    {
        pendingMove = true;
    }


    @Override
    public void endPath(PathSink pathSink) throws Exception
    {
        if (!pendingMove)
        {
            if (pathSink.isClosed())
            {
                output.writeOperator("h");
            }
        }
    }


    @Override
    public void visitLine(LineSegment2 lineSegment) throws Exception
    {
        // An empty segment writes nothing and leaves pendingMove set, so the next segment still
        // opens the subpath.
        if (lineSegment.getPoints().size() <= 0)
        {
            return;
        }

        for (int i = 0; i < lineSegment.getPoints().size(); i++)
        {
            // Only the first point can produce the move. With pendingMove set, points A, B, C give
            // A m, B l, C l; without it they give A l, B l, C l.
            if (pendingMove)
            {
                writeMoveTo(lineSegment.getPoints().get(0));
                pendingMove = false;
            }
            else
            {
                writeLineTo(lineSegment.getPoints().get(i));
            }
        }
    }


    @Override
    public void visitArc(ArcShape2 arcShape) throws Exception
    {
        BezierCurve[] beziers = arcShape.toBezierCurves();
        if (beziers.length <= 0)
        {
            return;
        }

        BezierCurve firstBezier = beziers[0];
        if (pendingMove)
        {
            writeMoveTo(firstBezier.getStart());
            pendingMove = false;
        }
        else
        {
            // The arc start is joined to the current point by a line even when the two points
            // coincide.
            writeLineTo(firstBezier.getStart());
        }

        for (int i = 0; i < beziers.length; i++)
        {
            // Each curve writes its two control points and its end point. Its start is not
            // written, so it must equal the previous end for the output to stay continuous.
            writeCurveTo(new PointF2[] {beziers[i].getControl1(), beziers[i].getControl2(), beziers[i].getEnd()});
        }
    }


    @Override
    public void visitCubic(CubicSegment cubicSegment) throws Exception
    {
        if (pendingMove)
        {
            writeMoveTo(cubicSegment.getBezier().getStart());
            pendingMove = false;
        }
        else 
        {
            writeLineTo(cubicSegment.getBezier().getStart());
        }
        writeCurveTo(new PointF2[] {cubicSegment.getBezier().getControl1(), cubicSegment.getBezier().getControl2(),
                cubicSegment.getBezier().getEnd()});
    }

    
    private void writeMoveTo(PointF2 pos) throws Exception
    {
        StringBuilder stringBuilder = new StringBuilder(16);
        TextWriter.appendPoint(pos, stringBuilder);
        stringBuilder.append(" m");
        output.writeOperator(StringBuilderUtil.asString(stringBuilder));
    }

    
    private void writeLineTo(PointF2 pos) throws Exception
    {
        StringBuilder stringBuilder = new StringBuilder(16);
        TextWriter.appendPoint(pos, stringBuilder);
        stringBuilder.append(" l");
        output.writeOperator(StringBuilderUtil.asString(stringBuilder));
    }

    
    private void writeCurveTo(PointF2[] b) throws Exception
    {
        StringBuilder stringBuilder = new StringBuilder(64);
        TextWriter.appendPoints(b, stringBuilder);
        stringBuilder.append(" c");
        output.writeOperator(StringBuilderUtil.asString(stringBuilder));
    }
}
