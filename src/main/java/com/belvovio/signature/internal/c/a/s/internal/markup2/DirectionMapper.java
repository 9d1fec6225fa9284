/*
 * Maps the two keyword strings held in a NameTable to integer codes and back; parseValue returns a
 * name's index and 0 for any string the table does not contain, while formatValue looks the name
 * up by index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DirectionMapper
{
    private static final NameTable NAMES;
    
    public static int parseValue(final String value) {
        return DirectionMapper.NAMES.contains(value) ? DirectionMapper.NAMES.indexOf(value) : 0;
    }
    
    public static String formatValue(final int key) {
        return DirectionMapper.NAMES.nameAt(key);
    }
    
    static {
        NAMES = new NameTable(1, new String[] { "norm", "rev" });
    }
}
