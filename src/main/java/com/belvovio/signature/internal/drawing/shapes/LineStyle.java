/*
 * Wraps a pen so that it draws with at least a minimum width. The result of deepClone is the
 * object that gets widened, and the width the pen arrived with is kept for later queries.
 */
package com.belvovio.signature.internal.drawing.shapes;

import com.belvovio.signature.internal.drawing8.Pen2;

public class LineStyle {
    private final Pen2 stroke;
    private final float originalWidth;
    private final float minWidth;

    public LineStyle(Pen2 pen, float minimumWidth) {
        this.stroke = (Pen2)pen.deepClone();
        this.minWidth = minimumWidth;
        // Read before clamping, so a pen of width 0.5 with a minimum of 1 reports 0.5 here while
        // its stroke draws at 1.
        originalWidth = stroke.getWidth();
        if (stroke.getWidth() < this.minWidth) {
            stroke.setWidth(this.minWidth);
        }
    }

    public Pen2 getStroke() {
        return stroke;
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    /**
     * Falls back to 1 for zero or negative original widths: 0 gives 1, and 2.5 gives 2.5.
     */
    public float getEffectiveWidth() {
        return originalWidth > 0 ? originalWidth : 1;
    }

    public float getMinWidth() {
        return minWidth;
    }
}
