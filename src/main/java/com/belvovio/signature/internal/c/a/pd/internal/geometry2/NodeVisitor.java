/*
 * Provides a base visitor with empty handlers for each node kind, several of them paired as visit
 * and leave calls, so subclasses override only the callbacks they need. EmbeddedImage.accept calls
 * visitImage, and CompositeNode.accept forwards the visitor to its children.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

public class NodeVisitor {
    public void visitVertex(Vertex node) {
    }

    public void leaveVertex(Vertex node) {
    }

    public void visitCompositeElement(CompositeElement node) {
    }

    public void leaveCompositeElement(CompositeElement node) {
    }

    public void visitTextRun(TextRun node) {
    }

    public void visitGlyphPath(GlyphPath node) {
    }

    public void leaveGlyphPath(GlyphPath node) {
    }

    public void visitPathFigureElement(PathFigureElement node) {
    }

    public void leavePathFigureElement(PathFigureElement node) {
    }

    public void visitPolygon(Polygon node) {
    }

    public void visitBezierShape(BezierShape2 node) {
    }

    public void visitImage(EmbeddedImage node) {
    }

    public void visitNamedItem(NamedItem node) {
    }

    public void visitMarker(Marker node) {
    }

    public void visitFreeTextField(FreeTextField node) {
    }

    public void visitMarker2(Marker2 node) {
    }

    public void visitTableElement(TableElement2 node) {
    }

    public void visitMoveElement(MoveElement node) {
    }

    public void visitTextBlock(TextBlock node) {
    }

    /**
     * The only handler with a result; it returns true unless a subclass overrides it.
     */
    public boolean visitPdfVisitor(PdfVisitor node) {
        return true;
    }

    public void leavePdfVisitor(PdfVisitor node) {
    }
}
