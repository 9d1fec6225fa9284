package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics.LayoutCache;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeToken;

/**
 * Doubly linked layout node. Subclasses supply deepClone and dispose.
 */
public abstract class LinkedLayoutNode implements LayoutNode {

    /**
     * Next node in layout
     */
    private LayoutNode next;
    /**
     * Previous node in layout
     */
    private LayoutNode previous;

    /**
     * Level of node clone.
     */
    private int level;
    /**
     * Each node has its own token instance, and getCache always returns that same one.
     */
    public final TypeToken<LayoutCache> cache = new TypeToken<LayoutCache>() {
    };


    /**
     * Initializes a new instance of the LinkedLayoutNode class.
     *
     * @param level Level of node clone.
     */
    protected LinkedLayoutNode(int level) {
        next = null;
        previous = null;
        this.level = level;
    }

    /**
     * Gets a deep copy of current node.
     */
    @Override
    public abstract Object deepClone();

    /**
     * Gets the next element.
     */
    @Override
    public LayoutNode getNext() {
        return next;
    }

    /**
     * Gets the previous element.
     */
    @Override
    public LayoutNode getPrevious() {
        return previous;
    }

    /**
     * Gets a value indicates level of node clone.
     */
    protected int getLevel() {
        return level;
    }

    /**
     * Gets a value indicating whether the node has next element.
     *
     * @return Whether the node has next element.
     */
    @Override
    public boolean hasNext() {
        return next != null;
    }

    /**
     * Gets a value indicating whether the node has previous element.
     *
     * @return Whether the node has previous element.
     */
    @Override
    public boolean hasPrevious() {
        return previous != null;
    }

    /**
     * Appends a clone of current node to layout.
     *
     * @return Node of clone.
     */
    @Override
    public LayoutNode appendClone() {
        // Any existing next node is replaced rather than moved behind the clone, and the clone's
        // previous link is set back to this node.
        next = (LinkedLayoutNode) this.deepClone();
        ((LinkedLayoutNode) this.next).previous = this;

        return (LayoutNode) this.getNext();
    }

    /**
     * Gets the node which located previously to current node.
     */
    @Override
    public LayoutNode getPreviousNode() {
        return getPrevious();
    }

    /**
     * Releases the resources used by the current node.
     */
    @Override
    public abstract void dispose();


    @Override
    public TypeToken<LayoutCache> getCache() {
        return cache;
    }
}
