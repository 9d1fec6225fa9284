/*
 * Element2 holding float horizontal and vertical spacing and an int mode. All three are plain
 * fields defaulting to 0 and set without validation, and mode is not checked against any set of
 * values.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Spacing extends Element2 {
    private float horizontalSpacing;
    private float verticalSpacing;
    private int mode;

    public float getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(float value) {
        horizontalSpacing = value;
    }

    public float getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(float value) {
        verticalSpacing = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }
}
