package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class MotionModeMap {
    private static final NameTable MAP = new NameTable(new String[]{
            "cross", "in", "none", "out"});

    /**
     * There is no contains check here, unlike the sibling maps, so unmatched text returns whatever
     * indexOf gives.
     */
    public static int parse(String str) {
        return MAP.indexOf(str);
    }

    public static String format(int value) {
        return MAP.nameAt(value);
    }
}
