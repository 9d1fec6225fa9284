/*
 * Converts compound line style names to byte codes and back through one name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class CompoundLineType
{
    private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable LINE_NAMES = new com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable(0, true, new String[] {
                    "single", "thinthin", "thinthick", "thickthin", "thickbetweenthin"
    });
    
    public static byte parseLineType(String value)
    {
        // The table index is cast to byte, which is enough for this short list of names.
        return (byte) LINE_NAMES.indexOf(value);
    }
    
    public static String formatLineType(byte value)
    {
        return LINE_NAMES.nameAt(value);
    }
}
