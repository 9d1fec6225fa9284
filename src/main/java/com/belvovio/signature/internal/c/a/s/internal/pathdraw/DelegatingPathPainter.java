/*
 * Adapts an ArrowHead to the PathPainter interface: the arrow head is built once from the line
 * width and transform given to the constructor, and each call is forwarded with its arguments
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathdraw;

import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.c.a.s.internal.lineends.ArrowHead;
import com.belvovio.signature.internal.c.a.s.internal.path.CharacterToken;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

import java.awt.geom.AffineTransform;

public class DelegatingPathPainter implements PathPainter
{
    /**
     * Created in the constructor and never replaced.
     */
    private final ArrowHead delegate;

    public DelegatingPathPainter(
        float lineWidth,
        AffineTransform matrix)
    {
        delegate = new ArrowHead(lineWidth, matrix);
    }

    @Override
    public void strokeOutline(PathSink path, Margin2 lineInfo, LineSegment2.Target target)
    {
        // Stroke calls go to drawEnd and fill calls go to drawStart, for both the PathSink and the
        // CharacterToken overloads.
        delegate.drawEnd(path, lineInfo, target);
    }

    @Override
    public void fillOutline(PathSink path, Margin2 lineInfo, LineSegment2.Target target)
    {
        delegate.drawStart(path, lineInfo, target);
    }

    @Override
    public void fillOutline(CharacterToken colorPath, Margin2 lineInfo, LineSegment2.Target pen)
    {
        delegate.drawStart(colorPath, lineInfo, pen);
    }

    @Override
    public void strokeOutline(CharacterToken colorPath, Margin2 lineInfo, LineSegment2.Target pen)
    {
        delegate.drawEnd(colorPath, lineInfo, pen);
    }
}
