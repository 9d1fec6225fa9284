/*
 * Paint2 record carrying four int edges, a layer, alpha, blur and spread values, a Border2, and
 * two PointF2 values. The scalars and the Border2 are plain stored fields. The two points are
 * allocated once in the constructor and afterwards only written through copyTo, so each field
 * refers to the same PointF2 object for the whole life of the record.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class Appearance extends Paint2 {
    private int left;
    private int top;
    private float alpha;
    private int right;
    private int bottom;
    private int layer;
    private float blur;
    private float spread;
    private PointF2 min;
    private PointF2 max;
    private Border2 fill;

    /**
     * Allocating min and max here lets setMin and setMax call copyTo into them without a null
     * check.
     */
    public Appearance() {
        min = new PointF2();
        max = new PointF2();
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        left = value;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        top = value;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float value) {
        alpha = value;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        right = value;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        bottom = value;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int value) {
        layer = value;
    }

    public float getBlur() {
        return blur;
    }

    public void setBlur(float value) {
        blur = value;
    }

    public float getSpread() {
        return spread;
    }

    public void setSpread(float value) {
        spread = value;
    }

    public PointF2 getMin() {
        return min;
    }

    /**
     * A null value throws NullPointerException, and getMin returns the internal instance, not a
     * copy.
     */
    public void setMin(PointF2 value) {
        value.copyTo(min);
    }

    public PointF2 getMax() {
        return max;
    }

    public void setMax(PointF2 value) {
        value.copyTo(max);
    }

    public Border2 getFill() {
        return fill;
    }

    public void setFill(Border2 value) {
        fill = value;
    }
}
