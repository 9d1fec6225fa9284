/*
 * Names the two address families that NetworkInterface.supports accepts as int constants 0 and 1,
 * and registers the same name and value pairs as a SimpleEnum when the class loads.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

public final class NetworkInterfaceComponent extends Enum
{

    private NetworkInterfaceComponent() {
    }

    public static final int IPv4 = 0;

    public static final int IPv6 = 1;

    /**
     * Passing supports any value other than these two makes it return false.
     */
    static
    {
        Enum.register(new Enum.SimpleEnum(NetworkInterfaceComponent.class,Integer.class)
        {
                void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
                {
                    addConstant("IPv4", 0L);
                    addConstant("IPv6", 1L);
                }
            }
        );
    }
}
