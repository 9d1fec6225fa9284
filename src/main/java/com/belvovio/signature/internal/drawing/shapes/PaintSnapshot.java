/*
 * Saves a pen's custom start and end caps so they can be put back after rendering replaces them
 * for a while. ShapeRenderer.renderPath creates one before overwriting the caps and calls restore
 * in its finally block. fillPaint holds the saved start cap and strokePaint holds the saved end
 * cap.
 */
package com.belvovio.signature.internal.drawing.shapes;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;

class PaintSnapshot {
    Brush2 fillPaint;
    Brush2 strokePaint;

    public PaintSnapshot(Pen2 pen) {
        // A cap is saved only when its code is 255; for any other code the field stays null, and
        // restore leaves that cap alone.
        if (pen.getStartCap() == 255) {
            try {
                // Remember the custom start cap
                fillPaint = pen.getCustomStartCap();
            } catch (ArgumentException e) {
                // Leave the start cap unsaved
            }
        }
        if (pen.getEndCap() == 255) {
            try {
                // Remember the custom end cap
                strokePaint = pen.getCustomEndCap();
            } catch (ArgumentException e) {
                // Leave the end cap unsaved
            }
        }
    }

    /**
     * Puts a cap back only if one was saved and the pen still reports code 255 for that end, so a
     * skipped or failed save never overwrites the pen.
     */
    public void restore(Pen2 pen) {
        if (fillPaint != null && pen.getStartCap() == 255) {
            pen.setCustomStartCap(fillPaint);
        }
        if (strokePaint != null && pen.getEndCap() == 255) {
            pen.setCustomEndCap(strokePaint);
        }
    }
}
