/*
 * Maps direction names to int indexes and back through one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PresetDirectionTable {
    private static final NameTable directionNames = new NameTable(1, new String[]{"none", "from-left", "from-top", "from-right", "from-bottom", "from-center", "from-upper-left", "from-upper-right", "from-lower-left", "from-lower-right", "to-left", "to-top", "to-right", "to-bottom", "to-upper-left", "to-upper-right", "to-lower-right", "to-lower-left", "path", "spiral-inward-left", "spiral-inward-right", "spiral-outward-left", "spiral-outward-right", "vertical", "horizontal", "to-center", "clockwise", "counter-clockwise"});

    public static int directionIndex(String name) {
        // contains is checked first, so an unknown name such as "diagonal" yields 0 rather than
        // whatever indexOf returns for a miss.
        return directionNames.contains(name)?directionNames.indexOf(name):0;
    }

    public static String directionName(int index) {
        // The lookup is left to NameTable.nameAt, with no range check here.
        return directionNames.nameAt(index);
    }
}
