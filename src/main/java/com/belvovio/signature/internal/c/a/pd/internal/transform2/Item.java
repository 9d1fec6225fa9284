/*
 * Holds one transform entry as built by PropertyList: the TransformType constant as the index, the
 * operand as kind, a single float value and an optional array of values. All setters are private,
 * so the fields are fixed at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transform2;

import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontSizeInfo;

public class Item {
    private int index;
    private FontSizeInfo kind;
    private float position;
    private float[] values;

    public Item(int i, FontSizeInfo fontSizeInfo, float f, float[] values) {
        this.setIndex(i);
        this.setKind(fontSizeInfo);
        this.setPosition(f);
        this.setValues(values);
    }

    public int getIndex() {
        return this.index;
    }

    private void setIndex(int i) {
        this.index = i;
    }

    public FontSizeInfo getKind() {
        return this.kind;
    }

    private void setKind(FontSizeInfo fontSizeInfo) {
        this.kind = fontSizeInfo;
    }

    public float getPosition() {
        return this.position;
    }

    private void setPosition(float f) {
        this.position = f;
    }

    public float[] getValues() {
        return this.values;
    }

    private void setValues(float[] values) {
        // The array is stored and returned by reference without a copy, so every caller shares the
        // same array.
        this.values = values;
    }
}
