/*
 * Defines five thread priorities as int constants from lowest (0) to highest (4), each one step
 * above the last. A static initializer registers them with their display names through EnumBase's
 * ValueEnumInfo, backed by Integer. The private constructor leaves only the constants in use.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker
public final class ThreadPriority extends EnumBase
{
    public static final int lowest = 0;
    public static final int belowNormal = 1;
    public static final int normal = 2;
    public static final int aboveNormal = 3;
    public static final int highest = 4;

    static
    {
        register(new ValueEnumInfo(ThreadPriority.class, Integer.class)
        {
            {
                addValue("Lowest", lowest);
                addValue("BelowNormal", belowNormal);
                addValue("Normal", normal);
                addValue("AboveNormal", aboveNormal);
                addValue("Highest", highest);
            }
        });
    }

    private ThreadPriority()
    {
    }
}
