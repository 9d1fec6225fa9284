/*
 * Lists socket flag values as int constants and registers the same names and values with EnumBase
 * when the class is initialized. The private constructor keeps the class from being created, so
 * the constants are the only way to use it. Each registered entry must match its field, or the two
 * views of a value will disagree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sockets;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

/**
 * Contains the set of flags that control socket behavior.
 */
@ObfuscatedAttribute
public final class SocketFlags extends EnumBase {

    public static final int None = 0;

    /**
     * Each nonzero value is a single bit, so flags can be OR-ed without collision; for example,
     * OutOfBand | Peek is 3.
     */
    public static final int OutOfBand = 1;

    public static final int Peek = 2;

    public static final int DontRoute = 4;

    public static final int MaxIOVectorLength = 16;

    public static final int Truncated = 256;

    public static final int ControlDataTruncated = 512;

    public static final int Broadcast = 1024;

    public static final int Multicast = 2048;

    public static final int Partial = 32768;

    private SocketFlags() {
        // enforces use of fields.
    }

    static {
        EnumBase.register(new EnumRegistration(SocketFlags.class, Integer.class) {

            {
                addConstant("None", 0L);
                addConstant("OutOfBand", 1L);
                addConstant("Peek", 2L);
                addConstant("DontRoute", 4L);
                addConstant("MaxIOVectorLength", 16L);
                addConstant("Truncated", 256L);
                addConstant("ControlDataTruncated", 512L);
                addConstant("Broadcast", 1024L);
                addConstant("Multicast", 2048L);
                addConstant("Partial", 32768L);
            }
        });
    }

}
