/*
 * Holds an x and y float pair, both 0 until set, on top of MaskedBase; the setters accept any
 * float, including NaN or infinity.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class PointRecord extends MaskedBase {
    private float x;
    private float y;


    public PointRecord(Record source) {
        super(source);
    }

    public final float getX() {
        return x;
    }


    public final void setX(float value) {
        x = value;
    }

    public final float getY() {
        return y;
    }


    public final void setY(float value) {
        y = value;
    }

}
