/*
 * Integer codes for the PackBits encoder's run state: no run open yet, a literal run of differing
 * bytes, or a replicate run of one repeated byte; the static block registers the same names and
 * values.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/** 
 Represents the possible modes for the pack bits.
 
*/
final class PackBitsMode extends EnumBase
{
    static
    {
        register(new ValueEnumInfo(PackBitsMode.class, Integer.class)
        {
            {
                addValue("Unknown", 0L);
                addValue("Literal", 1L);
                addValue("Replicate", 2L);
            }
        });
    }

    public final static int UNKNOWN = 0;
    public final static int LITERAL = 1;
    public final static int REPLICATE = 2;

    private PackBitsMode()
    {
        
    }
}
