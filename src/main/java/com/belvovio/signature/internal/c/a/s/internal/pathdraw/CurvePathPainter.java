/*
 * Draws round line-end outlines as two cubic Bezier quarter arcs around a start point, taking the
 * radius offsets from the margin's bounds. The PathSink overloads start a new subpath at the first
 * offset and close it. The CharacterToken overloads only append the two curves to the token's
 * current point, picking fill or stroke curve calls. Fill variants negate all four offsets, which
 * mirrors the shape through the start point.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathdraw;

import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.c.a.s.internal.path.CharacterToken;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

public class CurvePathPainter implements PathPainter
{
    @Override
    public void strokeOutline(PathSink path, Margin2 lineInfo, LineSegment2.Target target)
    {
        appendCurvePath(
            path,
            lineInfo.startPoint.getX(),
            lineInfo.startPoint.getY(),
            lineInfo.bounds.dx1,
            lineInfo.bounds.dy1,
            lineInfo.bounds.dx2,
            lineInfo.bounds.dy2);
    }

    @Override
    public void fillOutline(PathSink path, Margin2 lineInfo, LineSegment2.Target target)
    {
        appendCurvePath(
            path,
            lineInfo.startPoint.getX(),
            lineInfo.startPoint.getY(),
            -lineInfo.bounds.dx1,
            -lineInfo.bounds.dy1,
            -lineInfo.bounds.dx2,
            -lineInfo.bounds.dy2);
    }

    @Override
    public void fillOutline(CharacterToken colorPath, Margin2 lineInfo, LineSegment2.Target pen)
    {
        appendCurvePathTo(
            colorPath,
            lineInfo.startPoint.getX(),
            lineInfo.startPoint.getY(),
            -lineInfo.bounds.dx1,
            -lineInfo.bounds.dy1,
            -lineInfo.bounds.dx2,
            -lineInfo.bounds.dy2,
            true);
    }

    @Override
    public void strokeOutline(CharacterToken colorPath, Margin2 lineInfo, LineSegment2.Target pen)
    {
        appendCurvePathTo(
            colorPath,
            lineInfo.startPoint.getX(),
            lineInfo.startPoint.getY(),
            lineInfo.bounds.dx1,
            lineInfo.bounds.dy1,
            lineInfo.bounds.dx2,
            lineInfo.bounds.dy2,
            false);
    }

    /**
     * The first arc runs from offset (dx1, dy1) to that offset rotated by 90 degrees, (a, b) to
     * (-b, a), and the second arc ends at (dx2, dy2). The second arc starts where the first ends
     * only when (dx2, dy2) is (-dx1, -dy1), and then the pair forms a half circle. Example: x = y
     * = 0, dx1 = 1, dy1 = 0, dx2 = -1, dy2 = 0 gives (1,0) to (0,1) to (-1,0).
     */
    private void appendCurvePath(
       PathSink path,
       float x,
       float y,
       float dx1,
       float dy1,
       float dx2,
       float dy2)
    {
        // Bezier control-point factor for a quarter circle
        float c = 0.5522848f;
        path.moveTo(x + dx1, y + dy1);
        // Each control point lies 0.5522848 times the radius along the tangent at its arc end,
        // e.g. (1, 0.552) and (0.552, 1) for the arc in the example above.
        path.curveTo3(
            x + dx1 - c*dy1,
            y + dy1 + c*dx1,
            x - dy1 + c*dx1,
            y + dx1 + c*dy1,
            x - dy1,
            y + dx1);
        path.curveTo3(
            x + dy2 + c*dx2,
            y - dx2 + c*dy2,
            x + dx2 + c*dy2,
            y + dy2 - c*dx2,
            x + dx2,
            y + dy2);
        // Closing adds a straight edge from the last end point back to the moveTo point.
        path.closePath3();
    }

    private void appendCurvePathTo(
        CharacterToken path,
        float x,
        float y,
        float dx1,
        float dy1,
        float dx2,
        float dy2,
        boolean filled)
    {
        float c = 0.5522848f;
        // No moveTo is issued here, so the arcs continue from the token's current point; the
        // coordinates match those in appendCurvePath.
        if (filled)
        {
            path.fillCurveTo(
                x + dx1 - c*dy1,
                y + dy1 + c*dx1,
                x - dy1 + c*dx1,
                y + dx1 + c*dy1,
                x - dy1,
                y + dx1);
            path.fillCurveTo(
                x + dy2 + c*dx2,
                y - dx2 + c*dy2,
                x + dx2 + c*dy2,
                y + dy2 - c*dx2,
                x + dx2,
                y + dy2);
        }
        else
        {
            path.strokeCurveTo(
                x + dx1 - c*dy1,
                y + dy1 + c*dx1,
                x - dy1 + c*dx1,
                y + dx1 + c*dy1,
                x - dy1,
                y + dx1);
            path.strokeCurveTo(
                x + dy2 + c*dx2,
                y - dx2 + c*dy2,
                x + dx2 + c*dy2,
                y + dy2 - c*dx2,
                x + dx2,
                y + dy2);
        }
    }

}
