/*
 * Keeps three name-to-number tables, filled once in the static initializer, and offers a parse and
 * a format method for each, turning a name into its number and back.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;

final class ConstantMaps
{
    private static DocumentContext2 alignmentMap = new DocumentContext2();
    private static DocumentContext2 suffixMap = new DocumentContext2();
    private static DocumentContext2 listTypeMap = new DocumentContext2();

    static
    {
        listTypeMap.put("SingleLevel", 0);
        listTypeMap.put("Multilevel", 1);
        listTypeMap.put("HybridMultilevel", 2);

        suffixMap.put("Tab", 0);
        suffixMap.put("Space", 1);
        suffixMap.put("Nothing", 2);

        alignmentMap.put("left", 0);
        alignmentMap.put("center", 1);
        alignmentMap.put("right", 2);
    }

    static int parseAlignment(String value)
    {
        return alignmentMap.getValue(value, 0);
    }

    static String formatAlignment(int value)
    {
        // Each format method passes an empty string as the second argument.
        return alignmentMap.getKey(value, "");
    }

    static int parseSuffix(String value)
    {
        return suffixMap.getValue(value, 0);
    }

    static String formatSuffix(int value)
    {
        return suffixMap.getKey(value, "");
    }

    static int parseListType(String value)
    {
        // The second argument here is 2, the number stored for "HybridMultilevel", while the
        // alignment and suffix parsers pass 0, the number of "left" and "Tab".
        return listTypeMap.getValue(value, 2);
    }

    static String formatListType(int value)
    {
        return listTypeMap.getKey(value, "");
    }
}
