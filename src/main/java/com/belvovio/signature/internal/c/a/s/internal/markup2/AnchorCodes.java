package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Item positions in rectangle.
 */
public class AnchorCodes
{
    /**
     * Entry #0 is top-left, then left to right and top to bottom.
     */
    public static final NameTable ANCHORS = new NameTable(new String[] {
            "tl", "t", "tr",
            "l", "ctr", "r",
            "bl", "b", "br" });

    /**
     * Gives the grid index, for example "tl" gives 0, "ctr" gives 4 and "br" gives 8.
     */
    public static byte parseAnchor(String s) { return (byte)ANCHORS.indexOf(s); }
    /**
     * Inverse of parseAnchor for indices 0 to 8.
     */
    public static String formatAnchor(byte anchor) { return ANCHORS.nameAt(anchor); }
}
