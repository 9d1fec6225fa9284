/*
 * Lists option levels as plain int codes, not bit flags, and registers the same pairs with
 * EnumBase at class initialization. IP has the value 0 and is a real level, not an empty default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sockets;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies the level at which an option is defined.
 */
public final class SocketOptionLevel extends EnumBase {

    public static final int Socket = 65535;

    public static final int IP = 0;

    public static final int IPv6 = 41;

    public static final int Tcp = 6;

    public static final int Udp = 17;

    private SocketOptionLevel() {
        // enforces use of fields.
    }

    static {
        EnumBase.register(new EnumDefinition(SocketOptionLevel.class, Integer.class) {

            {
                addConstant("Socket", 65535L);
                addConstant("IP", 0L);
                addConstant("IPv6", 41L);
                addConstant("Tcp", 6L);
                addConstant("Udp", 17L);
            }
        });
    }

}
