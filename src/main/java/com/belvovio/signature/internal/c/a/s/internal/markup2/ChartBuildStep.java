/*
 * Converts between chart build-step keywords and int codes through one static KeywordEnumTable;
 * parseBuildStep returns 0 for any text the table does not contain, and formatBuildStep asks the
 * table for a code's name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.KeywordEnumTable;

public class ChartBuildStep
{

    private static final KeywordEnumTable VALUES;
    
    public ChartBuildStep()
    {
    }

    public static int parseBuildStep(String value)
    {
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }

    public static String formatBuildStep(int value)
    {
        return VALUES.nameAt(value);
    }

    static 
    {
        VALUES = new KeywordEnumTable(1, new String[] {
            "allAtOnce", "series", "category", "seriesEl", "categoryEl"
        });
    }
}
