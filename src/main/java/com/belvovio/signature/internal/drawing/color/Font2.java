/*
 * Holds a byte payload, a float minimum defaulting to the most negative finite float, an optional
 * color array and a bounds rectangle, on top of the matrix and variant kept by TextStyle.
 * Construction passes type code 2 to the base class and installs a new Matrix2.
 */
package com.belvovio.signature.internal.drawing.color;

import com.belvovio.signature.internal.graphics.RectangleF2;

public class Font2 extends TextStyle {
    private byte[] data;
    private float minValue = -3.4028235E38F;
    private Color2[] colors;
    private final RectangleF2 bounds = RectangleF2.Factory.empty();

    public Font2(byte[] data) {
        this(data, 0);
    }

    public Font2(byte[] data, int variant) {
        super(2);
        this.data = data;
        this.setMatrix(new Matrix2());
        this.setVariant(variant);
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public float getMinValue() {
        return this.minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public Color2[] getColors() {
        return this.colors;
    }

    public void setColors(Color2[] colors) {
        this.colors = colors;
    }

    public RectangleF2 getBounds() {
        return this.bounds;
    }

    /**
     * Copies into the final bounds instance, so references obtained earlier from getBounds see the
     * new values.
     */
    public void setBounds(RectangleF2 value) {
        this.bounds.copyFrom(value);
    }
}
