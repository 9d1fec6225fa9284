/*
 * Adapts a tree walker to the enumerator interface. hasNext moves the walker to its next node and
 * reports whether there was one, and next returns the walker's current node without moving it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.collections;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerator;

public class TreeWalkerIterator implements IGenericEnumerator {
    private ITreeWalker walker;

    public TreeWalkerIterator(ITreeWalker walker) {
        ArgumentValidator.throwIfNull(walker, "walker");

        this.walker = walker;
    }

    @Override
    public void dispose() {
        // The walker is released once and the field cleared, so a second dispose does nothing.
        if (this.walker != null) {
            this.walker.dispose();
            this.walker = null;
        }
    }

    @Override
    public boolean hasNext() {
        // Each call advances the walker, so callers must call hasNext exactly once before each
        // next; calling it twice skips a node.
        return this.walker.nextNode() != null;
    }

    @Override
    public void reset() {
        this.walker.setCurrentNode(this.walker.getRoot());
    }

    public Node getCurrent() {
        return this.walker.getCurrentNode();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return this.getCurrent();
    }
}
