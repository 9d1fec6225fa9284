package com.belvovio.signature.internal.c.a.pd.internal.dom3;

/**
 * An expression context whose items come from a wrapped iterator.
 */
class NodeSetContext extends ExprContext {
    
    /**
     * Initializes a new instance of the NodeSetContext class that wraps
     * the specified iterator.
     * 
     * @param iterator The wrapped iterator.
     * @param nsm The namespace resolver.
     */
    public NodeSetContext(NodeIterator iterator, 
    NamespaceResolver nsm) {
        super(nsm);
        this.iterator = iterator;
    }
    
    private NodeSetContext(NodeSetContext other) 
    {
        super(other);
        // The iterator is copied too, so advancing the copy leaves the original's position
        // unchanged.
        iterator = other.iterator.copy();
    }

    /**
     * Creates a copy of the current instance, including a copy of the
     * wrapped iterator.
     *
     * @return A copy of the instance.
     */
    @Override
    public NodeIterator copy() {
        return new NodeSetContext(this);
    }
    
    /**
     * Moves the wrapped iterator to the next node.
     * 
     * @return true if the iterator was moved successfully,
     * otherwise false.
     */
    @Override
    public boolean nextItem() {
        // Advances only this context's own iterator, which is never shared with copies.
        return iterator.moveNext();
    }
    
    /**
     * Returns the current item of the wrapped iterator.
     * 
     * @return An XPathItem.
     */
    @Override
    public XPathItem getItem() {
        return iterator.getItem();
    }
    
    @Override
    public Object deepClone() {
        // Same as copy: the clone gets its own copy of the iterator.
        return copy();
    }
    
    private NodeIterator iterator;
}
