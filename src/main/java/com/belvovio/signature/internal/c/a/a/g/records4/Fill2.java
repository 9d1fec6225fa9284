/*
 * Entity2 pairing an int opacity with a Primitive, which may be a Dash2, Index, Reference or any
 * other Primitive subclass; Section holds one as its fill.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Fill2 extends Entity2 {
    private Primitive primitive;
    private int opacity;

    public Primitive getPrimitive() {
        return primitive;
    }

    public void setPrimitive(Primitive value) {
        primitive = value;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int value) {
        opacity = value;
    }
}
