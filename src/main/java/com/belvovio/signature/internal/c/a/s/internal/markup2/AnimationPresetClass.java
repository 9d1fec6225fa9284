/*
 * Maps preset class names to integer codes through a NameTable and back. A name not in the table
 * parses to 0 rather than failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AnimationPresetClass {
    private static final NameTable presetClassNames = new NameTable(1, new String[]{
            "custom",
            "entrance",
            "exit",
            "emphasis",
            "motion-path",
            "ole-action",
            "media-call"
    });

    public static int parsePresetClass(String name) {
        return presetClassNames.contains(name)
                ? presetClassNames.indexOf(name)
                : 0;
    }

    /**
     * Reverse lookup: the code is passed straight to nameAt.
     */
    public static String formatPresetClass(int value) {
        return presetClassNames.nameAt(value);
    }
}
