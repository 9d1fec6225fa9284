/*
 * Drawable curve element that adds one control point and a closed flag to the inherited size,
 * pixel bounds and clip id; nothing here checks or uses these values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

public class Curve2 extends Drawable {
    private double controlX;
    private double controlY;
    private boolean closed;

    public final double getControlX() {
        return controlX;
    }
    public final void setControlX(double value) {
        controlX = value;
    }
    public final double getControlY() {
        return controlY;
    }
    public final void setControlY(double value) {
        controlY = value;
    }
    public final boolean isClosed() {
        return closed;
    }
    public final void setClosed(boolean value) {
        this.closed = value;
    }

}
