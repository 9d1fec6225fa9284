/*
 * Pen record that adds width and color to the inherited DeviceContext state and stores both
 * without checks.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

public final class Pen2 extends DeviceContext {
    private int width;
    private int color;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int value) {
        color = value;
    }
}
