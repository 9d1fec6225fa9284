/*
 * Rebuilds a geometry tree into a new tree during a visitor walk, leaving out every node that the
 * visited dictionary contains. A stack of output parents follows the walk: visitVertex starts it
 * with a fresh root, container visits push a new copy and their leave methods pop it, and leaf
 * visits append the original node to the parent on top. A container found in the dictionary is
 * still pushed but never attached, so everything under it is dropped too. getPageSize returns that
 * root after the walk.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierShape2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.EmbeddedImage;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FreeTextField;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.NamedItem;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TableElement2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

public class CopyingVisitor extends NodeVisitor {
    /**
     * Keys mark nodes to leave out; only their presence is checked, and the Boolean value is never
     * read.
     */
    private Dictionary2<Node2, Boolean> visited;
    private Vertex pageSize;
    /**
     * The top of the stack is the node that new children are appended to; visitVertex must seed it
     * before any other visit, since every other visit peeks it.
     */
    private Stack2<CompositeNode> output = new Stack2<CompositeNode>();

    public CopyingVisitor(Dictionary2<Node2, Boolean> visited) {
        this.visited = visited;
    }

    public Vertex getPageSize() {
        return pageSize;
    }

    private void emitUnvisited(Node2 item) {
        if (!visited.containsKey(item)) {
            // The node itself, not a copy, is appended under the current output parent.
            output.peek().appendChild(item);
        }
    }

    @Override
    public void visitVertex(Vertex node) {
        // Only the X and Y of the source vertex are carried over; its children are rebuilt by the
        // visits that follow.
        pageSize = new Vertex(node.getX(), node.getY());
        output.push(pageSize);
    }

    @Override
    public void visitCompositeElement(CompositeElement node) {
        CompositeElement copy = new CompositeElement();
        // Pen and transform are copied onto the new element; the copy is pushed even when skipped,
        // so the matching leave call always has something to pop.
        if (!visited.containsKey(node)) {
            copy.setPen(node.getPen());
            copy.setTransform(node.getTransform());
            output.peek().appendChild(copy);
        }
        output.push(copy);
    }

    @Override
    public void leaveCompositeElement(CompositeElement node) {
        output.pop();
    }

    @Override
    public void visitTextRun(TextRun node) {
        emitUnvisited(node);
    }

    @Override
    public void visitGlyphPath(GlyphPath node) {
        GlyphPath copy = new GlyphPath();
        if (!visited.containsKey(node)) {
            copy.setTransform(node.getTransform());
            copy.setFill(node.getFill());
            copy.setPen(node.getPen());
            copy.setLevel(node.getLevel());
            output.peek().appendChild(copy);
        }
        output.push(copy);
    }

    @Override
    public void leaveGlyphPath(GlyphPath node) {
        output.pop();
    }

    @Override
    public void visitPathFigure(PathFigureElement node) {
        PathFigureElement copy = new PathFigureElement();
        // Only the segments are copied; as with the other containers, a skipped figure swallows
        // its children.
        if (!visited.containsKey(node)) {
            copy.setSegments(node.getSegments());
            output.peek().appendChild(copy);
        }
        output.push(copy);
    }

    @Override
    public void leavePathFigure(PathFigureElement node) {
        output.pop();
    }

    @Override
    public void visitPolygon(Polygon node) {
        emitUnvisited(node);
    }

    @Override
    public void visitBezierShape(BezierShape2 node) {
        emitUnvisited(node);
    }

    @Override
    public void visitImage(EmbeddedImage node) {
        emitUnvisited(node);
    }

    @Override
    public void visitNamedItem(NamedItem node) {
        emitUnvisited(node);
    }

    @Override
    public void visitMarker(Marker node) {
        emitUnvisited(node);
    }

    @Override
    public void visitFreeTextField(FreeTextField node) {
        emitUnvisited(node);
    }

    @Override
    public void visitMarker2(Marker2 node) {
        emitUnvisited(node);
    }

    @Override
    public void visitTable(TableElement2 node) {
        emitUnvisited(node);
    }

    @Override
    public void visitContentElement(ContentElement node) {
        emitUnvisited(node);
    }

    @Override
    public void visitTextBlock(TextBlock node) {
        emitUnvisited(node);
    }

    @Override
    public boolean visitPdfVisitor(PdfVisitor node) {
        // Handled like the other leaf nodes; the method always returns true.
        emitUnvisited(node);
        return true;
    }
}
