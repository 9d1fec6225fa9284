/*
 * Declares how a line-end shape is written: fill and stroke each have one overload that writes
 * into a PathSink and one that writes into a CharacterToken, both placed by a Margin2.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathdraw;

import com.belvovio.signature.internal.c.a.s.internal.path.CharacterToken;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.Margin2;
import com.belvovio.signature.internal.drawing.shapes.PathSink;

public interface PathPainter
{
    public void fillOutline(PathSink path, Margin2 lineInfo, LineSegment2.Target target);
    public void strokeOutline(PathSink path, Margin2 lineInfo, LineSegment2.Target target);

    public void fillOutline(CharacterToken colorPath, Margin2 lineInfo, LineSegment2.Target pen);
    public void strokeOutline(CharacterToken colorPath, Margin2 lineInfo, LineSegment2.Target pen);
}
