/*
 * Integer constants for cast kinds, registered by display name with the Enum runtime.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

public final class CastType extends Enum
{
    public static final int UNKNOWN = 0;
    public static final int BROADCAST = 1;
    public static final int PEER2PEER = 2;
    public static final int MIXED = 4;
    public static final int HYBRID = 8;

    private CastType()
    {
    }

    static
    {
        // Each name is registered with the same number as its int field, for example Broadcast 1
        // and Hybrid 8, so change both together; it uses SimpleEnum, unlike the FlaggedEnum
        // registration in SslPolicyErrors.
        Enum.register(new SimpleEnum(CastType.class, Integer.class) {{
            addConstant("Unknown", 0l);
            addConstant("Broadcast", 1l);
            addConstant("Peer2Peer", 2l);
            addConstant("Mixed", 4l);
            addConstant("Hybrid", 8l);
        }});
    }
}
