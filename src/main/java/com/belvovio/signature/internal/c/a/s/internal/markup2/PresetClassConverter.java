/*
 * Converts preset class names to byte codes and back by their position in one static NameTable.
 * parsePresetClass narrows the table index to a byte, and formatPresetClass looks the name up by
 * that byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PresetClassConverter {
    private static final NameTable presetClassNames;

    static {
        presetClassNames = new NameTable(new String[]{"entr", "exit", "emph", "path", "verb", "mediacall"});
    }

    public static byte parsePresetClass(String name) {
        return (byte)presetClassNames.indexOf(name);
    }

    public static String formatPresetClass(byte presetClass) {
        return presetClassNames.nameAt(presetClass);
    }
}
