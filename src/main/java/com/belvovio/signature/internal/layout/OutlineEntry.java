/*
 * Pairs an int order with an Outline; the order can only be set here, while the outline can be
 * both set and read.
 */
package com.belvovio.signature.internal.layout;

public class OutlineEntry {


    public void setOrder(int value) {
        this.order = value;
    }


    public Outline getShape() {
        return this.shape;
    }

    public void setShape(Outline value) {
        this.shape = value;
    }


    private int order;
    private Outline shape;
}
