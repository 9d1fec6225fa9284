/*
 * Holds one segment's stroke settings, a length plus four int codes for line type, pen type,
 * weight and offset, in a mutable object whose constructor sets each field through its setter;
 * Contour keeps an array of these as its segment styles.
 */
package com.belvovio.signature.internal.geometry3;

public class StrokeStyle {
    private double length;

    public final double getLength() {
        return length;
    }

    public final void setLength(double value) {
        length = value;
    }

    private int lineType;

    public final int getLineType() {
        return lineType;
    }

    public final void setLineType(int value) {
        lineType = value;
    }

    private int penType;

    public final int getPenType() {
        return penType;
    }

    public final void setPenType(int value) {
        penType = value;
    }

    private int weight;

    public final int getWeight() {
        return weight;
    }

    public final void setWeight(int value) {
        weight = value;
    }

    private int offset;

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    /**
     * No argument is checked, so negative or zero values are stored exactly as given.
     */
    public StrokeStyle(double length, int lineType, int penType, int weight, int offset) {
        this.setLength(length);
        this.setLineType(lineType);
        this.setPenType(penType);
        this.setWeight(weight);
        this.setOffset(offset);
    }
}
