/*
 * Implements PathPainter with methods that all return at once, so using it as the painter adds no
 * segments to a PathSink or CharacterToken and leaves the arguments untouched.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathdraw;

import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.c.a.s.internal.path.CharacterToken;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

public class NullPathPainter implements PathPainter
{
    /**
     * Nothing is read from lineInfo, so a null margin also passes through without error.
     */
    @Override
    public void strokeOutline(PathSink path, Margin2 lineInfo, LineSegment2.Target target)
    {
    }

    @Override
    public void fillOutline(PathSink path, Margin2 lineInfo, LineSegment2.Target target)
    {
    }

    @Override
    public void fillOutline(CharacterToken colorPath, Margin2 lineInfo, LineSegment2.Target pen)
    {
    }

    @Override
    public void strokeOutline(CharacterToken colorPath, Margin2 lineInfo, LineSegment2.Target pen)
    {
    }
}
