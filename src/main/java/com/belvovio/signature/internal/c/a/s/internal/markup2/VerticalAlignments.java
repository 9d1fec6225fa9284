package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Vertical Alignments
*/
public class VerticalAlignments
{
    private static final NameTable alignments = new NameTable(1, new String[]{"top", "middle", "bottom"});

    /**
     Parses the alignment.
     @param name The vertical alignment name.
     @return Integer alignment code.
    */
    public static int parseAlignment(String name)
    {
        // Names absent from the table map to code 0 instead of throwing.
        return (alignments.contains(name)) ? alignments.indexOf(name) : 0;
    }

    /**
     Formats the alignment.
     @param alignment The alignment code.
     @return String alignment name.
    */
    public static String formatAlignment(int alignment)
    {
        // Returns whatever the table holds for the code; the code is not range-checked here.
        return alignments.nameAt(alignment);
    }
}
