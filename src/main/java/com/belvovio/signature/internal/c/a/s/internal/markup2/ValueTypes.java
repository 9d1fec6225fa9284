package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/// <summary>
/// Value type enumeration.
/// </summary>
public class ValueTypes
{
    /// <summary>
    /// Value type names.
    /// </summary>
    private static final NameTable valueTypeNames = new NameTable(1, new String[] { "val", "x", "y", "size", "catVal", "colorVal" });

    /// <summary>
    /// Parses value type; unknown names give 0.
    /// </summary>
    /// <param name="valueType">The value type.</param>
    /// <returns>Result code.</returns>
    public static int parse(String valueType)
    {
        // Names not in the table map to 0, so they are dropped rather than raising an error.
        return valueTypeNames.contains(valueType)?valueTypeNames.indexOf(valueType):0;
    }

    /// <summary>
    /// Formats value type.
    /// </summary>
    /// <param name="resultCode">Result code.</param>
    /// <returns>The value type.</returns>
    public static String format(int resultCode)
    {
        // The code goes straight to the name table, with no range check here.
        return valueTypeNames.nameAt(resultCode);
    }
}
