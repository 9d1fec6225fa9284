/*
 * Maps the twenty shadow preset names to integer codes and back through one static NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ShadowPreset
{
    /**
     * Entries are in string sort order, not numeric order, so codes do not follow the suffix:
     * shdw2 is the twelfth entry, after shdw19.
     */
    private final static NameTable shadowNames = new NameTable(new String[]
        {
            "shdw1",
            "shdw10",
            "shdw11",
            "shdw12",
            "shdw13",
            "shdw14",
            "shdw15",
            "shdw16",
            "shdw17",
            "shdw18",
            "shdw19",
            "shdw2",
            "shdw20",
            "shdw3",
            "shdw4",
            "shdw5",
            "shdw6",
            "shdw7",
            "shdw8",
            "shdw9"
        });

    public static int parseShadow(String s)
    {
        return shadowNames.indexOf(s);
    }

    public static String formatShadow(int i)
    {
        return shadowNames.nameAt(i);
    }

}
