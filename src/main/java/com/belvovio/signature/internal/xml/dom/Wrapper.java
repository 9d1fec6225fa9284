/*
 * Value-style holder of one NodeKey; equality and the hash code both come from the wrapped key. A
 * copy shares the same NodeKey reference, and clone, Clone and CloneTo all go through copy or
 * copyTo.
 */
package com.belvovio.signature.internal.xml.dom;

class Wrapper extends com.belvovio.signature.internal.c.a.a.g.holders.TypedBase {
    public Wrapper(NodeKey node) {
        this.wrapped = node;
    }

    public NodeKey getWrapped() {
        return wrapped;
    }

    private NodeKey wrapped;

    public Wrapper() {
    }

    public static boolean equalWrapped(Wrapper a, Wrapper b) {
        return NodeKey.areEqual(a.getWrapped(), b.getWrapped());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Wrapper) {
            return equalWrapped((Wrapper) o, this);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Needs a wrapped key; an instance made by the no-argument constructor, with no key copied
        // in, throws here.
        return wrapped.hashCode();
    }

    public void copyTo(Wrapper target) {
        target.wrapped = wrapped;
    }

    public Wrapper copy() {
        Wrapper target = new Wrapper();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((Wrapper) target);
    }
}
