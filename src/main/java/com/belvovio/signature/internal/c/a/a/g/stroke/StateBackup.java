/*
 * Saves a pen's custom start and end caps when its cap code is 255 and writes them back later, so
 * temporary cap changes do not outlive one subpath.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke;

import com.belvovio.signature.internal.core.base.engine.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;

class StateBackup {
    FillStrokePath savedStart;
    FillStrokePath savedEnd;

    public StateBackup(Pen2 pen) {
        if (pen.getStartCap() == 255) {
            try {
                // A getter that throws ArgumentException2 leaves the slot null, and restore then
                // leaves that cap unchanged.
                savedStart = pen.getCustomStartCap();
            } catch (ArgumentException2 ex) {
            }
        }
        if (pen.getEndCap() == 255) {
            try {
                savedEnd = pen.getCustomEndCap();
            } catch (ArgumentException2 ex) {
            }
        }
    }

    public void restore(Pen2 pen) {
        // Restores only when something was saved and the cap code is still 255.
        if (savedStart != null && pen.getStartCap() == 255) {
            pen.setCustomStartCap(savedStart);
        }
        if (savedEnd != null && pen.getEndCap() == 255) {
            pen.setCustomEndCap(savedEnd);
        }
    }
}
