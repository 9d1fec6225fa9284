/*
 * Entity2 pairing a Shape2, such as a Path2, with an int order; Annotation2 holds a Layer as its
 * bounds.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Layer extends Entity2 {
    private Shape2 shape;
    private int order;

    public Shape2 getShape() {
        return shape;
    }

    public void setShape(Shape2 value) {
        shape = value;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int value) {
        order = value;
    }

	public Layer() {
	}
}
