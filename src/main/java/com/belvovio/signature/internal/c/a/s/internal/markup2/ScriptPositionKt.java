/*
 * Converts between the five script position names and int codes through a NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ScriptPositionKt {
    
    private static final NameTable positions = new NameTable(new String[] { "ld","lu","rd","ru","center" });
    
    public static int parsePosition(String value) {
        // There is no membership check here, so an unknown name yields whatever indexOf returns.
        return positions.indexOf(value);
    }
    
    public static String formatPosition(int value) {
        return positions.nameAt(value);
    }
}
