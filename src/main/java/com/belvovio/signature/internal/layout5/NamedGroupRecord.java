/*
 * Holds a name and a list of child style nodes; deepCopy gives each copy its own list of copied
 * children, while the other fields are copied shallowly by clone.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class NamedGroupRecord extends ChartElement implements Cloneable {
    private String name;
    private ArrayList<CloneableStyleNode> children;

    final String getName() {
        return this.name;
    }

    final void setName(String value) {
        this.name = value;
    }

    final ArrayList<CloneableStyleNode> getChildren() {
        return this.children;
    }

    final void setChildren(ArrayList<CloneableStyleNode> value) {
        this.children = value;
    }

    /**
     * children must be non-null here; the copied nodes are added in the original order.
     */
    final NamedGroupRecord deepCopy() {
        NamedGroupRecord copy = (NamedGroupRecord) this.memberwiseClone();
        copy.children = new ArrayList(this.children.size());

        for (CloneableStyleNode v : this.children) {
            ListUtil.add(copy.children, v.copy());
        }

        return copy;
    }

    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // Turns the checked exception into an unchecked one so deepCopy needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
