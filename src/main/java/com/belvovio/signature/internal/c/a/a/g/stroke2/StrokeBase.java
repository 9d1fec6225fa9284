/*
 * Adds a stroke size, defaulting to 10, on top of PaintBase, passing the type code straight to its
 * constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

abstract class StrokeBase extends PaintBase {
    float size = 10.0F;

    float offset3 = 0.0F;


    public float getSize() {
        return size;
    }

    public void setSize(float var) {
        size = var;
    }

    /**
     * Creates instance by assigning an subject type.
     */
    public StrokeBase(int typeBase) {
        super(typeBase);
    }

}
