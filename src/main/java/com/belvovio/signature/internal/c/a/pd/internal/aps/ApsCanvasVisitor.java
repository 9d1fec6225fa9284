/*
 * Swaps each path that has a pattern and lies inside a canvas for a new canvas whose layout is
 * that pattern scaled to the path's measured box. Canvas start and end events keep a stack, so the
 * innermost open canvas is always known. Swaps are only queued during the visit and are applied to
 * the tree at page end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import java.util.ArrayDeque;

class ApsCanvasVisitor extends RenderVisitor {
    private Canvas currentCanvas = null;
    private ArrayDeque<Canvas> enclosingCanvases = new ArrayDeque<Canvas>();
    private GenericList<CompositeNode[]> pendingFixups = new GenericList<CompositeNode[]>();

    @Override
    public void visitPageEnd(Page2 page) {
        for (CompositeNode[] child : this.pendingFixups) {
            child[0].removeChild(child[1]);
            child[0].addChild((ApsNode) child[2]);
        }
        this.pendingFixups.clear();
    }

    @Override
    public void visitCanvasStart(Canvas canvas) {
        if (this.currentCanvas != null) {
            this.enclosingCanvases.push(this.currentCanvas);
        }
        this.currentCanvas = canvas;
    }

    @Override
    public void visitCanvasEnd(Canvas canvas) {
        // pollFirst gives null once the stack is empty, so leaving the outermost canvas clears the
        // current one instead of throwing.
        this.currentCanvas = this.enclosingCanvases.pollFirst();
    }

    @Override
    public void visitPathStart(ApsPath path) {
        if (path.getPattern() != null && currentCanvas != null) {
            Canvas canvas = new Canvas();
            Rectangle2 box = ContentReflower.measure(path).getBox();
            canvas.setLayout(ContentReflower.scaleStyle(path.getPattern(), box.getBox()));
            // Each entry holds the parent canvas, the path to remove and its replacement, in that
            // order, as visitPageEnd reads them.
            pendingFixups.addItem(new CompositeNode[]{currentCanvas, path, canvas});
        }
    }
}
