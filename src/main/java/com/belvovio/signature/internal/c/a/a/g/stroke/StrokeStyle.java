/*
 * Holds the pen returned by deepClone of the given one, with its width raised to at least the
 * minimum.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;

public class StrokeStyle {
    private final Pen2 layout;
    private final float originalWidth;
    private final float minimumWidth;

    public StrokeStyle(Pen2 layout, float minimumWidth) {
        this.layout = (Pen2)layout.deepClone();
        this.minimumWidth = minimumWidth;
        // Recorded before clamping: a width of 0 with minimum 0.5 stores 0 here, while the pen
        // gets 0.5 and getWidth reports 1.
        originalWidth = this.layout.getWidth();
        if (this.layout.getWidth() < this.minimumWidth) {
            this.layout.setWidth(this.minimumWidth);
        }
    }

    public Pen2 getLayout() {
        return layout;
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    public float getWidth() {
        return originalWidth > 0 ? originalWidth : 1;
    }

    public float getMinimumWidth() {
        return minimumWidth;
    }
}
