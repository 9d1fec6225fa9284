/*
 * Base for iterators that start at index -1 and can be rewound with resetPosition; advanceTo calls
 * reset and then moveNext until the requested position is reached.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.shared.xml.engine.internal.navigation.NodeIterator;

public abstract class PositionalIterator extends NodeIterator {

    public PositionalIterator() {
        super();
        this.index = -1;
    }

    protected PositionalIterator(PositionalIterator other) {
        super();
        this.index = other.index;
    }

    protected final void resetPosition() {
        this.index = -1;
    }

    abstract public void reset();

    public boolean advanceTo(int position) {
        this.reset();
        // Counts up from the position right after reset and returns false as soon as moveNext
        // fails; from position 0, advanceTo(3) makes three calls.
        for (int pos = this.getPosition(); pos < position; ++pos) {
            if (!this.moveNext()) {
                return false;
            }
        }
        return true;
    }

    @Override
    abstract public int getPosition();
}
