/*
 * A position linked to an optional parent position; page target lookup and the root test defer to
 * the parent chain, and toString prints the whole chain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

/**
 * Non-leaf position that delegates to its parent position.
 */
public class NonLeafPos extends Position2 {
    private Position2 parent;

    public NonLeafPos(LayoutBox2 target, Position2 parent) {
        super(target);
        this.parent = parent;
    }

    @Override
    public LayoutBox2 getPageTarget() {
        // The first position up the chain whose target is a Justifier supplies the page target; if
        // the chain ends without one, the result is null.
        if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(getTarget(), Justifier.class)) {
            return getTarget();
        }
        return this.parent != null ? this.parent.getPageTarget() : null;
    }

    @Override
    public Position2 getParent() {
        return this.parent;
    }

    @Override
    public boolean isRoot() {
        // A position without a parent reports false; otherwise the parent's answer is used.
        return this.parent != null ? this.parent.isRoot() : false;
    }

    @Override
    public String toString() {
        com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2 builder = new com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2();
        builder.append("NonLeafPos:").append(getIndex()).append("(");
        builder.append(getTargetName());
        builder.append(", ");
        if (getParent() != null) {
            // Parents print recursively, so the string nests once per level of the chain.
            builder.append(getParent().toString());
        } else {
            builder.append("null");
        }
        builder.append(")");
        return builder.toString();
    }
}
