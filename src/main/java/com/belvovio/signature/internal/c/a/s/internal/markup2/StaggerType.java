/*
 * Maps layout names (side-by-side and two stagger variants) to their int positions in a fixed
 * table and back. A name the table does not contain maps to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class StaggerType {
    private static final NameTable layoutNames = new NameTable(1, new String[]{"side-by-side", "stagger-even", "stagger-odd"});

    public static int layoutIndex(String name) {
        if (layoutNames.contains(name)) {
            return layoutNames.indexOf(name);
        }
        return 0;
    }

    public static String layoutName(int index) {
        return layoutNames.nameAt(index);
    }
}
