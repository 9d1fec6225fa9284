/*
 * An iterator over no nodes: it never advances, reports zero count and length and a null current
 * node, and reset does nothing. copy and deepClone hand back the same object, since there is no
 * iteration state to duplicate.
 */
package com.belvovio.signature.internal.c.a.s.internal.query;

import com.belvovio.signature.internal.c.a.s.internal.navigation.Navigator;
import com.belvovio.signature.internal.c.a.s.internal.navigation.NodeIterator;

public final class EmptySequence extends UnitConverter {


    public static EmptySequence INSTANCE = new EmptySequence();

    private EmptySequence(){}

    @Override
    public NodeIterator copy() {
        return this;
    }


    @Override
    public Navigator getCurrent() {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public boolean moveNext() {
        return false;
    }

    @Override
    public void reset() {}

    @Override
    public Object deepClone() { return copy(); }

}
