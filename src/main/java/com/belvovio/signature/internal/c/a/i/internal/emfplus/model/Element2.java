/*
 * Holds an element's owner, a depth and a public java.awt.geom.Area, and computes a byte size that
 * depends on what kind of owner it has.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import java.awt.geom.Area;

public class Element2 extends PropertyMember {
    private PropertyMember owner;
    private int depth;
    /**
     * Public and outside the size calculation, so callers set and read it directly.
     */
    public Area area;

    public final PropertyMember getOwner() {
        return owner;
    }

    public final void setOwner(PropertyMember value) {
        owner = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    /**
     * Starts at 4 and adds the owner's size: a ValueNode or Composite2 owner is asked for its own
     * size, any other owner adds a fixed 16, and no owner adds nothing. Example: a Composite2
     * owner with one operand whose owner is null gives 4 + 4 = 8.
     */
    public int computeSize() {
        int num = 4;
        if (owner != null) {
            if (owner instanceof ValueNode) {
                num += ((ValueNode) owner).computeSize();
            } else if (owner instanceof Composite2) {
                num += ((Composite2) owner).computeSize();
            } else {
                num += 16;
            }
        }
        return num;
    }
}
