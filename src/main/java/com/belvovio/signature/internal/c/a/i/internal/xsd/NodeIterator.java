/*
 * Yields the ancestors of a start node followed by the start node itself, beginning with the
 * farthest ancestor. The ancestor list is built lazily on the first moveNext or getCount, and
 * position counts down through it. Each step moves the inherited current navigator onto a cached
 * clone or onto the start navigator.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.collections6.ObjectList;

class NodeIterator extends com.belvovio.signature.internal.c.a.i.internal.xsd.IteratorBase {
    private ObjectList cache;
    private com.belvovio.signature.internal.c.a.i.internal.xsd.NavigatorBase navigator;
    private int position;

    public NodeIterator(com.belvovio.signature.internal.c.a.i.internal.xsd.NavigatorSource source)
    {
        super(source);

        this.navigator = source.getCurrent().cloneNavigator();
    }

    private NodeIterator(NodeIterator iter)
    {
        // The copy shares the start navigator but takes the cache's copy() and the same position,
        // so it continues from the same point.
        super(iter, true);
        this.navigator = iter.navigator;

        if (iter.cache != null) {
            this.cache = (ObjectList)iter.cache.copy();
        }

        this.position = iter.position;
    }

    @Override
    public com.belvovio.signature.internal.c.a.i.internal.xsd.NavigatorIterator cloneIterator()
    {
        return new NodeIterator(this);
    }

    // collects the ancestors of the start node, nearest first
    private void buildCache()
    {
        this.cache = new ObjectList();
        NavigatorBase copy = this.navigator.cloneNavigator();

        // The node type is checked before each climb, so the first ancestor of type 0 is still
        // cached and climbing stops there. A start node of type 0 yields an empty cache.
        while (copy.getNodeType() != 0 && copy.moveToParent()) {
            this.cache.add(((NavigatorBase)copy.cloneNavigator()));
        }

        this.position = this.cache.size();
    }

    @Override
    public boolean moveNext()
    {
        if (this.cache == null) {
            this.buildCache();
        }
        if (this.position == -1) {
            return false;
        }
        else if (this.position-- == 0) {
            this.current.moveTo(this.navigator);
            return true;
        } else {
            this.current.moveTo((NavigatorBase) this.cache.get(this.position));
            return true;
        }
    }

    @Override
    public boolean isReverseAxis()
    {
        return true;
    }

    @Override
    public int getCount()
    {
        if (this.cache == null) {
            this.buildCache();
        }

        // Counts the start node as well, so the result is one more than the number of cached
        // ancestors.
        return this.cache.size() + 1;
    }

    @Override
    public Object deepClone() {
        return cloneIterator();
    }
}
