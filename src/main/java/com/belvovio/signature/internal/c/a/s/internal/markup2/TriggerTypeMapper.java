/*
 * Maps the three trigger keywords to byte codes and back through a NameTable. parseByte casts the
 * table index straight to a byte without a contains check, and formatByte looks the name up with
 * the byte key.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TriggerTypeMapper
{
    private static final NameTable NAMES;
    
    public static byte parseByte(final String value) {
        return (byte)TriggerTypeMapper.NAMES.indexOf(value);
    }
    
    public static String formatByte(final byte key) {
        return TriggerTypeMapper.NAMES.nameAt(key);
    }
    
    static {
        NAMES = new NameTable(new String[] { "evt", "call", "verb" });
    }
}
