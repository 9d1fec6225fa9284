/*
 * Maps icon set names to integer codes and back through one shared static table. Parsing yields 0
 * for unknown names, and nameOf looks a code up in the same table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Icon Set
 */
public class IconSetType {
    private static final NameTable names = new NameTable(1, new String[]
            {"3Arrows", "3ArrowsGray", "3Flags", "3TrafficLights1", "3TrafficLights2", "3Signs",
                    "3Symbols", "3Symbols2", "4Arrows", "4ArrowsGray", "4RedToBlack", "4Rating", "4TrafficLights",
                    "5Arrows", "5ArrowsGray", "5Rating", "5Quarters"});

    // Returns 0 for names not in the table.
    public static int parse(String value) {
        return names.contains(value) ? names.indexOf(value) : 0;
    }

    public static String nameOf(int index) {
        return names.nameAt(index);
    }
}
