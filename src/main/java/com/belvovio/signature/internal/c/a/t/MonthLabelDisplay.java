/*
 * Lists three int label styles for months, numbered 0 to 2, and registers them with EnumBase so
 * their names and numbers can be looked up in either direction.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/** 
 <summary>
 Constant values to determine a month label.</summary>
*/
public final class MonthLabelDisplay extends EnumBase
{
    static
    {
        register(new Entries(MonthLabelDisplay.class, Integer.class)
        {
            {
                add(StringDecoder.decode(new byte[]{}), 0L);
                add(StringDecoder.decode(new byte[]{}), 1L);
                add(StringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }

    private MonthLabelDisplay()
    {
    }
    /**
     * Mo is 0, Mon is 1 and Month is 2, in the same order as the registration above.
     */
    public static final int Mo = 0;
    public static final int Mon = 1;
    public static final int Month = 2;
}
