/*
 * No-op base visitor with one overload per node kind. Each node's accept picks the overload by the
 * static type it passes, and subclasses override only the kinds they handle. Paired visit and
 * leave methods bracket container nodes such as Canvas and GraphicsPath2.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.geometry4.Scene;

/**
 * Element visitor.
 */
public class ElementVisitor
{
    @SuppressWarnings("unused")
    private int depth;

    public void visit(PageSize2 node)
    {

    }

    public void leave(PageSize2 node)
    {
    }

    public void visit(Canvas node)
    {
    }

    public void leave(Canvas node)
    {
    }

    public void visit(TextItem node)
    {
    }

    public void visit(GraphicsPath2 path)
    {
    }

    public void leave(GraphicsPath2 path)
    {
    }

    public void visit(PathFigure figure)
    {
    }

    public void leave(PathFigure figure)
    {
    }

    public void visit(PolyLineSegment segment)
    {

    }

    public void visit(CloseFigureSegment segment)
    {
    }

    public void visit(BezierSegment2 segment)
    {

    }

    public void visit(BitmapItem node)
    {
    }

    public void visit(PathMarker node)
    {
    }

    public void visit(NamedNode namedNode)
    {
    }

    public void visit(TextStyle2 renderTransform)
    {
    }

    public void visit(Circle2 circle)
    {
    }

    public void visit(TextBlock textBlock)
    {
    }

    public void visit(Label label)
    {
    }

    /**
     * Unlike the other overloads this one returns a flag, true by default; what a false result
     * changes is decided by the calling accept.
     */
    public boolean visit(TaggedElement taggedElement)
    {
        return true;
    }

    public void leave(TaggedElement taggedElement)
    {
    }

    public void visit(Scene scene)
    {
    }

    public ElementVisitor()
    {
        this.depth = 0;
    }
}
