/*
 * Base visitor for the element tree, with an empty hook for each element kind. Each element's
 * accept picks the matching overload: leaves get visit, and containers get an enter and a leave
 * around their contents. Subclasses override only the hooks they need, and the rest stay no-ops.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

public class ElementVisitor
{
    public void enter(final Page2 element) {
    }
    
    public void leave(final Page2 element) {
    }
    
    public void enter(final DrawingContainer element) {
    }
    
    public void leave(final DrawingContainer element) {
    }
    
    public void visit(final TextRun element) {
    }
    
    public void enter(final StyledPath element) {
    }
    
    public void leave(final StyledPath element) {
    }
    
    public void enter(final PathFigure element) {
    }
    
    public void leave(final PathFigure element) {
    }
    
    public void visit(final PolyLineSegment element) {
    }
    
    public void visit(final BezierData element) {
    }
    
    public void visit(final Raster2 element) {
    }
    
    public void visit(final NamedPoint element) {
    }
    
    public void visit(final LabeledItem element) {
    }
    
    public void visit(final OvalElement element) {
    }
    
    public void visit(final SquareElement element) {
    }
    
    public void visit(final BubbleElement element) {
    }
    
    public void visit(final ListElement element) {
    }
    
    public void visit(final TextElement element) {
    }
    
    /**
     * The one hook that returns a result; the default answers true.
     */
    public boolean enter(final ShapeGroup element) {
        return true;
    }
    
    public void leave(final ShapeGroup element) {
    }
}
