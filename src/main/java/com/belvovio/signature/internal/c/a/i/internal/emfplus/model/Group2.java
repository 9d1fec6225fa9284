/*
 * Holds integer flags and an array of Element2 children, and reports a size of 8 plus each
 * non-null child's size.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class Group2 extends ObjectBase {
    private int flags;
    private Element2[] children;

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final Element2[] getChildren() {
        return children;
    }

    public final void setChildren(Element2[] value) {
        children = value;
    }

    /**
     * The array must not be null, or the loop throws NullPointerException; an empty array gives 8.
     * Example: two children with no owner give 8 + 4 + 4 = 16.
     */
    public int computeSize() {
        int size = 8;
        for (Element2 child : children) {
            if (child != null) {
                size += child.computeSize();
            }
        }
        return size;
    }
}
