/*
 * Defines the three array shapes as byte constants 0, 1 and 2, and registers the same names and
 * values with EnumBase in a static block. The fields and the registered list must stay in step.
 */
package com.belvovio.signature.internal.c.a.b.internal.formatter;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
     * Kind of array
     */
final class ArrayKind extends EnumBase
{
    public final static byte singleDimensional = 0;
    public final static byte jagged            = 1;
    public final static byte multiDimensional  = 2;

    static 
    {
        register(new ValueEnumInfo(com.belvovio.signature.internal.c.a.b.internal.formatter.ArrayKind.class, Byte.class)
        {
            {
                addConstant("SingleDimensional", (long)0);
                addConstant("Jagged", (long)1);
                addConstant("MultiDimensional", (long)2);
            }
        });
    }

    private ArrayKind()
    {
    }

}
