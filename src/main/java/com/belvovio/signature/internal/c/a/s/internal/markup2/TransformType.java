/*
 * Maps transform names such as translate or rotate to int codes and back through a NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Transform type.
*/
public class TransformType
{
    public static int parseTransformType(String value) 
    {
        // A name not in the table yields 0 rather than an exception.
        return transformTypes.contains(value) ? transformTypes.indexOf(value) : 0;
    }

    public static String formatTransformType(int value) 
    {
        return transformTypes.nameAt(value);
    }

    private static final NameTable transformTypes = new NameTable(1, new String[] { "translate", "scale", "rotate", "skewX", "skewY" });
}
