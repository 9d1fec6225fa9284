/*
 * Paint2 record with float ascent, descent, leading, tracking and baseline values, int size, align
 * and spacing, a bold flag, and two PointF2 values. The scalars are plain stored fields. As in
 * Appearance, min and max are created in the constructor and afterwards only written through
 * copyTo, so each field refers to the same PointF2 object for the whole life of the record.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

import com.belvovio.signature.internal.drawing.text.PointF2;

public final class TextStyle extends Paint2 {
    private float ascent;
    private float descent;
    private float leading;
    private boolean bold;
    private int size;
    private int align;
    private int spacing;
    private float tracking;
    private float baseline;
    private PointF2 min;
    private PointF2 max;

    /**
     * Creating the points here lets setMin and setMax write into them with copyTo without a null
     * check.
     */
    public TextStyle() {
        min = new PointF2();
        max = new PointF2();
    }

    public float getAscent() {
        return ascent;
    }

    public void setAscent(float value) {
        ascent = value;
    }

    public float getDescent() {
        return descent;
    }

    public void setDescent(float value) {
        descent = value;
    }

    public float getLeading() {
        return leading;
    }

    public void setLeading(float value) {
        leading = value;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean value) {
        bold = value;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int value) {
        align = value;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int value) {
        spacing = value;
    }

    public float getTracking() {
        return tracking;
    }

    public void setTracking(float value) {
        tracking = value;
    }

    public float getBaseline() {
        return baseline;
    }

    public void setBaseline(float value) {
        baseline = value;
    }

    public PointF2 getMin() {
        return min;
    }

    /**
     * The value must be non-null or copyTo throws NullPointerException; getMin returns the
     * internal instance.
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
}
