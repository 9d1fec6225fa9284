/*
 * Iterates over exactly one node: position 0 means before the node, the first moveNext moves to 1
 * and returns true, and later calls return false until reset. getCurrent returns the node at every
 * position, and getCount is always 1.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeItem;
import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeIterator;

public class SingleNodeIterator extends PositionalIterator {

    private NodeItem node;
    /**
     * Kept apart from the inherited index, so resetPosition does not change it.
     */
    private int position;

    public SingleNodeIterator(NodeItem node) {
        super();
        this.node = node;
    }

    public SingleNodeIterator(NodeItem node, boolean before) {
        this(node);
        if (before) {
            // Starts already on the node, so moveNext returns false until reset is called.
            this.position = 1;
        }
    }

    public SingleNodeIterator(SingleNodeIterator other) {
        super();
        this.node = other.node.copy();
        this.position = other.position;
    }

    @Override
    public NodeIterator copy() {
        return new SingleNodeIterator(this);
    }

    @Override
    public NodeItem getCurrent() {
        return this.node;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean moveNext() {
        if (this.position == 0) {
            this.position = 1;
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        this.position = 0;
    }

    @Override
    public Object deepClone() {
        return this.copy();
    }
}
