/*
 * Base of a tree of layout nodes. Each node keeps its children in the order they were added, a
 * property map of graphics state, and one shared cursor over the children. Subclasses render by
 * implementing accept(RenderListener) and gather resources through collectResources, usually by
 * wrapping the same calls on their children. The cursor methods reset, hasNext and next act on the
 * iterator made by the latest iterator() call, so iterator() must run before them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout2;

import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.pdf.internal.statistics.RenderListener;

import java.util.Iterator;

public abstract class ContentNode implements CellIterable<ContentNode>, CellIterator {
    private GenericList<ContentNode> children = new GenericList<ContentNode>();
    private CellIterator<ContentNode> childIterator;
    private PropertyMap graphicsState;
    private boolean disposed = false;

    public ContentNode(PropertyMap graphicsState) {
        this.graphicsState = graphicsState;
    }

    /**
     * Nodes built without a map get a fresh empty one, so getGraphicsState does not return null
     * before dispose.
     */
    public ContentNode() {
        graphicsState = new PropertyMap();
    }

    public void accept(ContentNode contentNode) {
        children.add(contentNode);
    }

    public abstract void accept(RenderListener listener);

    public int childCount() {
        return this.children.size();
    }

    public void reset() {
        this.childIterator.reset();
    }

    public boolean hasNext() {
        return this.childIterator.hasNext();
    }

    public CellIterator<ContentNode> iterator() {
        childIterator = this.children.iterator();
        reset();
        return childIterator;
    }

    public ContentNode childAt(int index) {
        return this.children.get_Item(index);
    }

    public PropertyMap getGraphicsState() {
        return this.graphicsState;
    }

    public ContentNode nextChild() {
        return this.childIterator.next();
    }

    public abstract void collectResources(CanvasResource[] resources, PropertyMap[] states);

    /**
     * The disposed flag makes repeat calls return at once. Children are disposed depth first, then
     * the child list and graphics map are cleared and dropped, so the node must not be used
     * afterwards.
     */
    void dispose() {
        if (this.disposed) {
            return;
        }
        this.childIterator = null;
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            ContentNode child = (ContentNode) iterator.next();
            child.dispose();
        }
        this.children.clear();
        this.children = null;
        if (this.graphicsState != null) {
            this.graphicsState.clear();
        }
        this.graphicsState = null;
        this.disposed = true;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public Object next() {
        return nextChild();
    }
}
