/*
 * Holds width, height, a transform rectangle and a level beside a copied header, and reads filled
 * and stroked flags from bits 14 and 15 of attributes. Only width is range-checked; height and
 * level accept any value. The transform is created with the record and kept, with copyTransformTo
 * writing into it.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.c.a.a.g.e.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;

public final class ShapeStyleRecord extends BaseEntry {
    private float width;
    private float height;
    private RectangleF2 transform = new RectangleF2();
    private int level;

    public ShapeStyleRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
    }

    public boolean isFilled() {
        return this.hasFlag(14);
    }

    public boolean isStroked() {
        return this.hasFlag(15);
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float value) {
        // Negative widths throw ArgumentOutOfRangeException2; zero is accepted, and so is NaN,
        // because comparisons with NaN are false.
        if (value < 0.0F) {
            throw new ArgumentOutOfRangeException2("value");
        }
        this.width = value;
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    public RectangleF2 getTransform() {
        return this.transform;
    }

    /**
     * Passes the held rectangle to value.copyTo, so the field keeps the same object.
     */
    public void copyTransformTo(RectangleF2 value) {
        value.copyTo(this.transform);
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int value) {
        this.level = value;
    }
}
