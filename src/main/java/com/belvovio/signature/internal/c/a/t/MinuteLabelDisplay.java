package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/** 
 <summary>
 Constant values to determine a minute label.</summary>
*/
public final class MinuteLabelDisplay extends EnumBase
{
    static
    {
        register(new Entries(MinuteLabelDisplay.class, Integer.class)
        {
            {
                add(StringDecoder.decode(new byte[]{}), 0L);
                add(StringDecoder.decode(new byte[]{}), 1L);
                add(StringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }

    private MinuteLabelDisplay()
    {
    }
    public static final int M = 0;
    /**
     * Show a suffix of 'Min'.
     */
    public static final int Min = 1;
    /**
     * Show a suffix of 'Minute'.
     */
    public static final int Minute = 2;
}
