/*
 * Declares NetBIOS node types as int constants in a class that can't be instantiated, and
 * registers the same names and values through Enum.register as a SimpleEnum when the class loads.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

public final class NetBiosNodeType extends Enum
{

    private NetBiosNodeType() {
    }

    public static final int Unknown = 0;

    public static final int Broadcast = 1;

    public static final int Peer2Peer = 2;

    public static final int Mixed = 4;

    public static final int Hybrid = 8;

    /**
     * The long values registered here must match the int constants above; the powers of two are
     * registered as a simple enum, not a flagged one.
     */
    static
    {
        Enum.register(new Enum.SimpleEnum(NetBiosNodeType.class,Integer.class)
        {
                void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
                {
                    addConstant("Unknown", 0L);
                    addConstant("Broadcast", 1L);
                    addConstant("Peer2Peer", 2L);
                    addConstant("Mixed", 4L);
                    addConstant("Hybrid", 8L);
                }
            }
        );
    }
}
