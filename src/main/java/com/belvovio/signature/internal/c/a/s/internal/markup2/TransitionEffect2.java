/*
 * Converts slide transition effect names, such as fades, moves, wipes and checkerboards, to
 * integer codes and back through one static NameTable. fromName falls back to 0 for any name not
 * in the table, and toName hands the index to the table unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TransitionEffect2 {
    private static final NameTable NAMES = new NameTable(1, new String[]{"none", "fade-from-left", "fade-from-top", "fade-from-right", "fade-from-bottom", "fade-from-upperleft", "fade-from-upperright", "fade-from-lowerleft", "fade-from-lowerright", "move-from-left", "move-from-top", "move-from-right", "move-from-bottom", "move-from-upperleft", "move-from-upperright", "move-from-lowerleft", "move-from-lowerright", "uncover-to-left", "uncover-to-top", "uncover-to-right", "uncover-to-bottom", "uncover-to-upperleft", "uncover-to-upperright", "uncover-to-lowerleft", "uncover-to-lowerright", "fade-to-center", "fade-from-center", "vertical-stripes", "horizontal-stripes", "clockwise", "counterclockwise", "open-vertical", "open-horizontal", "close-vertical", "close-horizontal", "wavyline-from-left", "wavyline-from-top", "wavyline-from-right", "wavyline-from-bottom", "spiralin-left", "spiralin-right", "spiralout-left", "spiralout-right", "roll-from-top", "roll-from-left", "roll-from-right", "roll-from-bottom", "stretch-from-left", "stretch-from-top", "stretch-from-right", "stretch-from-bottom", "vertical-lines", "horizontal-lines", "dissolve", "random", "vertical-checkerboard", "horizontal-checkerboard", "interlocking-horizontal-left", "interlocking-horizontal-right", "interlocking-vertical-top", "interlocking-vertical-bottom", "fly-away", "open", "close", "melt"});

    public static int fromName(String name) {
        // The contains check sends an unknown or misspelled effect name to 0, so callers never see
        // indexOf's own result for a missing name.
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String toName(int index) {
        // No range check is made here; nameAt alone decides what an index outside the table gives.
        return NAMES.nameAt(index);
    }
}
