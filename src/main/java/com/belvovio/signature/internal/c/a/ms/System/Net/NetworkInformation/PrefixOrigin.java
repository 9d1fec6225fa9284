/*
 * Sources of an address prefix as int constants 0 through 4, with matching name and value pairs
 * registered as a SimpleEnum when the class loads. The private constructor leaves the type as a
 * holder for these numbers only.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

public final class PrefixOrigin extends Enum
{

    private PrefixOrigin() {
    }

    public static final int Other = 0;

    public static final int Manual = 1;

    public static final int WellKnown = 2;

    public static final int Dhcp = 3;

    public static final int RouterAdvertisement = 4;

    /**
     * Each addConstant value must equal its field above, since only these lines keep the fields
     * and the registered entries in step.
     */
    static
    {
        Enum.register(new Enum.SimpleEnum(PrefixOrigin.class,Integer.class)
        {
                void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
                {
                    addConstant("Other", 0L);
                    addConstant("Manual", 1L);
                    addConstant("WellKnown", 2L);
                    addConstant("Dhcp", 3L);
                    addConstant("RouterAdvertisement", 4L);
                }
            }
        );
    }
}
