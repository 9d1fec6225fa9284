/*
 * A group value whose equality and hash depend on the base value and on its child list, which
 * callers fill through the live list returned by getChildren.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

final class ElementGroup extends CloneableValue3
{
    private ArrayList<CloneableValue3> children;
    
    ElementGroup() {
        super();
        this.children = new ArrayList<CloneableValue3>();
    }
    
    @Override
    final int getType() {
        // Type code 4 marks this value as a group.
        return 4;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // The cast below is reached only after the base equality check has passed.
        if (!super.equals(o)) {
            return false;
        }
        final ElementGroup elementGroup = (ElementGroup)o;
        // Children are compared pairwise through ObjectUtil.listsEqual.
        return ObjectUtil.listsEqual(elementGroup.children, this.children);
    }
    
    @Override
    public final int hashCode() {
        // Children are folded in with XOR, so their order does not change the hash.
        int hash = super.hashCode();
        for (final CloneableValue3 child : this.children) {
            // Two children with equal hashes cancel out, so a group with children A and A hashes
            // the same as one with no children.
            hash ^= child.hashCode();
        }
        return hash;
    }
    
    final ArrayList<CloneableValue3> getChildren() {
        return this.children;
    }
}
