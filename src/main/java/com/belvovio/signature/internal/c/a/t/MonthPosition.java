package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/** 
 <summary>
 A position of a week in a month.</summary>
*/
public final class MonthPosition extends EnumBase
{
    static
    {
        register(new Entries(MonthPosition.class, Integer.class)
        {
            {
                add(StringDecoder.decode(new byte[]{}), -1L);
                add(StringDecoder.decode(new byte[]{}), 0L);
                add(StringDecoder.decode(new byte[]{}), 1L);
                add(StringDecoder.decode(new byte[]{}), 2L);
                add(StringDecoder.decode(new byte[]{}), 3L);
                add(StringDecoder.decode(new byte[]{}), 4L);
            }
        });
    }

    private MonthPosition()
    {
    }
    /**
     * No position is set.
     */
    public static final int Undefined = -1;
    /**
     * Set a first week of a month.
     */
    public static final int First = 0;
    /**
     * Set a second week of a month.
     */
    public static final int Second = 1;
    /**
     * Set a third week of a month.
     */
    public static final int Third = 2;
    /**
     * Set a fourth week of a month.
     */
    public static final int Fourth = 3;
    /**
     * Set a last week of a month.
     */
    public static final int Last = 4;
}
