/*
 * Element2 holding an int minValue and maxValue; neither setter compares against the other, so any
 * ordering of the two is accepted.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Bounds extends Element2 {
    private int minValue;
    private int maxValue;

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int value) {
        minValue = value;
    }

    public void setMaxValue(int value) {
        maxValue = value;
    }

    public int getMaxValue() {
    	return maxValue;
    }
}
