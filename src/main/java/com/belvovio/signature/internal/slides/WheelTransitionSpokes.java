/*
 * Copies the spokes value from RadarSpokes markup onto a wheel transition, or from the transition
 * back into the markup.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.RadarSpokes;

class WheelTransitionSpokes {
    public static void applySpokes(final IWheelTransition p_save, final RadarSpokes markup) {
        // Absent markup leaves the transition's spokes untouched, but readSpokes has no such
        // check.
        if (markup == null)
            return;

        p_save.setSpokes(markup.getSpokes());
    }

    public static void readSpokes(IWheelTransition wheelTransition, RadarSpokes radarSpokes) {
        radarSpokes.setSpokes(wheelTransition.getSpokes());
    }
}
