/*
 * Sources of an address suffix as int constants 0 through 5, registered under the same names as a
 * SimpleEnum during class loading.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

public final class SuffixOrigin extends Enum
{

    private SuffixOrigin() {
    }

    /**
     * Other is zero, so an int left at its default reads as Other.
     */
    public static final int Other = 0;

    public static final int Manual = 1;

    public static final int WellKnown = 2;

    public static final int OriginDhcp = 3;

    public static final int LinkLayerAddress = 4;

    public static final int Random = 5;

    /**
     * Value 3 is registered as OriginDhcp here, where PrefixOrigin registers Dhcp, so name lookups
     * differ between the two types.
     */
    static
    {
        Enum.register(new Enum.SimpleEnum(SuffixOrigin.class,Integer.class)
        {
                void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
                {
                    addConstant("Other", 0L);
                    addConstant("Manual", 1L);
                    addConstant("WellKnown", 2L);
                    addConstant("OriginDhcp", 3L);
                    addConstant("LinkLayerAddress", 4L);
                    addConstant("Random", 5L);
                }
            }
        );
    }
}
