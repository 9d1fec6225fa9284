/*
 * Registers an enum-style mapping from the names Side and Center to the integer values 0 and 1
 * with EnumBase in a static block, and exposes the same values as int constants; the class cannot
 * be instantiated.
 */
package com.belvovio.signature.internal.c.a.b.internal.tables;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Alignment extends EnumBase
{
    static
    {
        // The registration runs once, when the class is first initialized, so the name lookup
        // becomes available as soon as the class is loaded.
        EnumBase.register(new ValueEnumInfo(Alignment.class, Integer.class)
        {
            {
                addValue("Side", 0L);
                addValue("Center", 1L);
            }
        });
    }

    /**
     * Side alignment.
     */
    public static final int SIDE = 0;
    /**
     * Center alignment.
     */
    public static final int CENTER = 1;

    private Alignment()
    {
    }
}
