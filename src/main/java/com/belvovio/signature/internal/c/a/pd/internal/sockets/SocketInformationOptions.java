/*
 * Lists socket information options as single-bit int constants, so they can be combined; for
 * example, NonBlocking | Listening is 5. The static block registers the same names and values with
 * EnumBase, and those entries must be kept matching the fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sockets;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

/**
 * Defines socket information options.
 */
@ObfuscatedAttribute
public final class SocketInformationOptions extends EnumBase {

    public static final int NonBlocking = 1;

    public static final int Connected = 2;

    public static final int Listening = 4;

    public static final int UseOnlyOverlappedIO = 8;

    private SocketInformationOptions() {
        // enforces use of fields.
    }

    static {
        EnumBase.register(new EnumRegistration(SocketInformationOptions.class, Integer.class) {

            {
                addConstant("NonBlocking", 1L);
                addConstant("Connected", 2L);
                addConstant("Listening", 4L);
                addConstant("UseOnlyOverlappedIO", 8L);
            }
        });
    }

}
