/*
 * Finds every GlyphPath with a clip during a visitor walk and replaces it, within the innermost
 * enclosing CompositeElement, by a new CompositeElement whose pen is the clip moved to the text's
 * measured origin. Replacements are queued while walking and applied in leaveVertex, so the tree
 * is left unchanged until the walk reaches that point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.ArrayDeque;
import java.util.Iterator;

public class SpanCollector extends NodeVisitor {
    // Each entry holds: parent, node to remove, node to append.
    private GenericList<CompositeNode[]> pending = new GenericList<CompositeNode[]>();
    /**
     * Always equals the head of targets, or null outside every CompositeElement.
     */
    private CompositeElement currentTarget;
    // Enclosing CompositeElements, innermost first.
    private ArrayDeque<CompositeElement> targets = new ArrayDeque<CompositeElement>();

    @Override
    public void leaveVertex(Vertex node) {
        Iterator iterator = pending.iterator();
        try {
            while (iterator.hasNext()) {
                CompositeNode[] op = (CompositeNode[])iterator.next();
                op[0].removeChild(op[1]);
                // The replacement is appended, so it ends up after the parent's other children
                // rather than in the original position.
                op[0].appendChild(op[2]);
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        // Cleared so a later vertex does not apply the same operations again.
        pending.clear();
    }

    @Override
    public void visitCompositeElement(CompositeElement node) {
        targets.push(node);
        this.currentTarget = node;
    }

    @Override
    public void leaveCompositeElement(CompositeElement node) {
        targets.poll();
        // After the innermost element is removed, the next outer one becomes the target.
        this.currentTarget = targets.peek();
    }

    @Override
    public void visitGlyphPath(GlyphPath node) {
        if (node.getClip() != null) {
            CompositeElement shape = new CompositeElement();
            Rectangle2 textRect = TextFlowLayout.measureBounds(node, false).getBounds();
            shape.setPen(TextFlowLayout.rebase(node.getClip(), textRect.getOrigin()));
            pending.addItem(new CompositeNode[]{ currentTarget, node, shape });
        }
    }
}
