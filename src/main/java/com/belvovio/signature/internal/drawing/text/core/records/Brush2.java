/*
 * Brush record with color, hatch and style ints; because it extends DeviceContext, each instance
 * also carries the full device-context state, including the version preset to 65536.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

public final class Brush2 extends DeviceContext {
    private int color;
    private int hatch;
    private int style;

    public int getColor() {
        return color;
    }

    public void setColor(int value) {
        color = value;
    }

    public int getHatch() {
        return hatch;
    }

    public void setHatch(int value) {
        hatch = value;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int value) {
        style = value;
    }
}
