/*
 * Element2 wrapping another Element2 plus an int index; because Node2 is itself an Element2, nodes
 * can nest, and Group2 and Pair hold them.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Node2 extends Element2 {
    private Element2 element;
    private int index;

    public Element2 getElement() {
        return element;
    }

    public void setElement(Element2 value) {
        element = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }
}
