/*
 * Keeps at most one child renderer, created on first request for part kind 8 or 32 and reused
 * after that; any other kind throws. It also copies the run parts that end its parent paragraph,
 * going back to the nearest text symbol. It then links those copies in document order and joins
 * the last copy both ways to a given descriptor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.HashMap;

class MarkerNode extends StoryNode {
    private FontMetrics2 metrics;

    @Override
    final LayoutNode2 getContainer() {
        // Returns a new, empty node rather than this one.
        return new MarkerNode();
    }

    @Override
    final ShapeBase2 getRenderer(final NodeBase nodeBase) {
        // Kinds 8 and 32 share one renderer, parented to this node when created, so repeated calls
        // return the same object.
        switch (nodeBase.getFlags()) {
            case 8:
            case 32: {
                if (this.metrics == null) {
                    (this.metrics = new FontMetrics2()).setParent(this);
                }
                return this.metrics;
            }
            default: {
                throw new IllegalStateException("Unexpected part type.");
            }
        }
    }

    @Override
    final NodeBase getFirstChild() {
        // First and last child are the same single renderer, null until getRenderer has created
        // it.
        return this.metrics;
    }

    @Override
    final NodeBase getLastChild() {
        return this.metrics;
    }

    final FontDescriptor getContainer3() {
        return (FontDescriptor) this.getView();
    }

    /**
     * Assumes the context is a ListNumberingBase, the parent is a Paragraph and every visited part
     * is a RunPart; otherwise a cast fails.
     */
    final void linkChildren(final FontDescriptor descriptor) throws Exception {
        final NodeIterator iterator = ((ListNumberingBase) this.getContext()).getNodeTree().createIterator();
        iterator.moveTo(((Paragraph) this.getParentNode()).getLastPart());
        final HashMap<RunPart, RunPart> hashMap = new HashMap<RunPart, RunPart>();
        final ArrayList<RunPart> list = new ArrayList<RunPart>();
        // Copy parts backwards until the previous text symbol is reached.
        do {
            // At least the last part is copied, and the text symbol that stops the loop is not;
            // the map pairs each original with its copy so copyLinks can redirect references.
            final RunPart runPart = (RunPart) iterator.getCurrent();
            final RunPart copy = runPart.clonePart();
            ListUtil.add(list, copy);
            ObjectUtil.put(hashMap, runPart, copy);
        } while (iterator.movePrevious() && !FieldUtil.isTextSymbol(((RunPart) iterator.getCurrent()).getSymbol()));
        list.size();
        RunPart previous = null;
        final ShapeUtil shapeUtil = new ShapeUtil((ListNumberingBase) this.getContext());
        // Link the copies again in document order.
        for (int i = list.size() - 1; i >= 0; --i) {
            iterator.moveNext();
            final RunPart original = (RunPart) iterator.getCurrent();
            final RunPart current = list.get(i);
            shapeUtil.link(previous, current);
            current.copyLinks(hashMap, original);
            previous = current;
        }
        // previous now holds the copy of the paragraph's last part; the links are committed only
        // after every copy is joined.
        previous.linkTo(descriptor);
        descriptor.linkTo(previous);
        shapeUtil.commit();
    }
}
