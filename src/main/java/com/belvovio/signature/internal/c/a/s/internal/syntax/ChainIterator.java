/*
 * Steps a navigator to following nodes of the type in index, incrementing position per hit; with
 * pending set, advance first tests the start node itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.syntax;

import com.belvovio.signature.internal.c.a.s.internal.format.CssWriter;

/// <summary>
/// Iterator that moves its navigator to following nodes of one type,
/// optionally testing the start node first.
/// </summary>

public class ChainIterator extends XmlNodeCursor {
    private NodeNavigator inner;
    private int index;
    private boolean pending;

    public ChainIterator(NodeNavigator node, int index, boolean flag) {
        super(node);
        this.index = index;
        this.pending = flag;
        // For node type 0, inner stays null, and that null is what moveToFollowing later receives.
        if (node.getNodeType() != 0) {
            this.inner = new NodeNavigator(node);
            inner.moveToNonDescendant();
        }
    }

    public ChainIterator(ChainIterator original) {
        super(original);
        // The copy shares the same inner navigator object rather than cloning it.
        this.inner = original.inner;
        this.index = original.index;
        this.pending = original.pending;
    }

    @Override
    public CssWriter copy() {
        return new ChainIterator(this);
    }

    @Override
    public boolean advance() {
        if (pending) {
            // pending is cleared before the test, so the start node is considered at most once.
            pending = false;
            if (navigator.isNodeOfType(index)) {
                position++;
                return true;
            }
        }

        if (!navigator.moveToFollowing(index, inner))
            return false;

        position++;
        return true;
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
