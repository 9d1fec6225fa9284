/*
 * Adapts a PixelBuffer walker to the generic enumerator interface. hasNext stores the walker's
 * result and reports whether it is non-null. currentItem and next return the walker's output, and
 * reset hands the walker its own input again.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.imaging.pixel.PixelBuffer;

/**
 * Enum of Nodes
 */
public class NodeEnumerator2 implements IGenericEnumerator {
    private PixelBuffer walker;
    private Node2 current;

    public NodeEnumerator2(PixelBuffer treeWalker) {
        // A null walker is rejected here, so the other methods can use it until dispose clears it.
        if (treeWalker == null) {
            throw new ArgumentNullException("treeWalker");
        }
        walker = treeWalker;
    }

    /**
     * Clear iterator
     */
    @Override
    public final void dispose() {
        walker.dispose();
        // After dispose the field is null, so the enumerator cannot be used again.
        walker = null;
    }

    /**
     * Check for next element
     */
    @Override
    public final boolean hasNext() {
        current = walker.getResult();
        return current != null;
    }

    /**
     * Reset iterator for start of container
     */
    @Override
    public final void reset() {
        // Resetting re-assigns the walker's current input to itself.
        walker.setInput(walker.getInput());
    }

    /**
     * Get current element
     */
    public final Node2 currentItem() {
        return walker.getOutput();
    }

    @Override
    public void remove() {
        // Removal is not supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return currentItem();
    }
}
