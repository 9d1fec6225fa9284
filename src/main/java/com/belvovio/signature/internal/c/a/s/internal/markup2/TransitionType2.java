/*
 * Converts between transition names and table indices. parseTransitionType returns 0 for any
 * unlisted string, and formatTransitionType looks up the name at the given index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TransitionType2 {
    private static final NameTable transitionNames = new NameTable(1,
            new String[]{"none", "fade", "move", "stripes", "open", "close", "dissolve", "wavyline", "random", "lines", "laser", "appear", "hide", "move-short", "checkerboard", "rotate", "stretch"});

    public static int parseTransitionType(String s) {
        return transitionNames.contains(s) ? transitionNames.indexOf(s) : 0;
    }

    public static String formatTransitionType(int i) {
        return transitionNames.nameAt(i);
    }
}
