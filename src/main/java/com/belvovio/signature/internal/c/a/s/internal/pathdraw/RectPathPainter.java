/*
 * Draws straight-edged line-end outlines from the margin's start point and bounds offsets. The
 * PathSink overloads emit a closed three-corner subpath; the CharacterToken overloads add a single
 * line from the token's current point and pass only the first offset pair. Fill variants negate
 * the offsets, mirroring the shape through the start point.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathdraw;

import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.c.a.s.internal.path.CharacterToken;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

public class RectPathPainter implements PathPainter
{
    @Override
    public void strokeOutline(PathSink path, Margin2 lineInfo, LineSegment2.Target target)
    {
        appendRectPath(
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
        appendRectPath(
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
        appendRectPathTo(
            colorPath,
            lineInfo.startPoint.getX(),
            lineInfo.startPoint.getY(),
            -lineInfo.bounds.dx1,
            -lineInfo.bounds.dy1,
            true);
    }

    @Override
    public void strokeOutline(CharacterToken colorPath, Margin2 lineInfo, LineSegment2.Target pen)
    {
        appendRectPathTo(
            colorPath,
            lineInfo.startPoint.getX(),
            lineInfo.startPoint.getY(),
            lineInfo.bounds.dx1,
            lineInfo.bounds.dy1,
            false);
    }

    /**
     * Corners are the first offset, that offset rotated by 90 degrees as (a, b) to (-b, a), and
     * the second offset; e.g. x = y = 0, (dx1, dy1) = (1, 0), (dx2, dy2) = (-1, 0) gives (1,0),
     * (0,1), (-1,0), then closes back to (1,0).
     */
    private void appendRectPath(
        PathSink path,
        float x,
        float y,
        float dx1,
        float dy1,
        float dx2,
        float dy2)
    {
        path.moveTo(x + dx1, y + dy1);
        path.lineTo3(x - dy1, y + dx1);
        path.lineTo3(x + dx2, y + dy2);
        path.closePath3();
    }

    private void appendRectPathTo(
        CharacterToken path,
        float x,
        float y,
        float dx1,
        float dy1,
        boolean filled)
    {
        // Only the rotated corner (x - dy1, y + dx1) is added, joined from whatever point the
        // token already holds.
        if (filled)
        {
            path.fillLineTo(x - dy1, y + dx1);
        }
        else
        {
            path.strokeLineTo(x - dy1, y + dx1);
        }
    }
}
