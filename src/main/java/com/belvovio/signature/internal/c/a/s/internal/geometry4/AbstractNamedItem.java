/*
 * Base for tree nodes that keep a source item, a parent and a kind code fixed at construction,
 * while subclasses supply the name and setName. Equality and hashing use only the current name and
 * the kind, so two nodes with different parents or source items can still be equal.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.internal.elements.RenderContext2;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public abstract class AbstractNamedItem implements INode {
    private RenderContext2 sourceItem;
    private INode parent;

    private short kind;

    public AbstractNamedItem(RenderContext2 sourceItem, INode parent, short kind) {
        this.sourceItem = sourceItem;
        this.parent = parent;
        this.kind = kind;
    }

    @Override
    public final short getKind() {
        return this.kind;
    }

    @Override
    public abstract String getName();

    public final RenderContext2 getSourceItem() {
        return this.sourceItem;
    }

    @Override
    public final RenderNode getTypeInfo() {
        return this.sourceItem;
    }

    @Override
    public final INode getParent() {
        return this.parent;
    }

    public final boolean isSameAs(AbstractNamedItem other) {
        return ObjectUtils.safeEquals(getName(), other.getName()) && this.kind == other.kind;
    }

    @Override
    public int hashCode() {
        String name = getName();
        // The name hash, or 0 for a null name, is multiplied by 397 before the XOR with the kind's
        // hash, because * binds tighter than ^.
        return ((name != null) ? name.hashCode() : 0) * 397 ^ Int16.hashCodeOf(this.kind);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Objects whose ObjectUtils.getType results differ are rejected here and never reach
        // isSameAs.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isSameAs((AbstractNamedItem) obj);
    }
}
