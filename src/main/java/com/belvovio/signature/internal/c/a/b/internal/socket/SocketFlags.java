/*
 * Holds bit-flag constants only; the private constructor blocks instances, and the static block
 * registers every name and value with Decoder as flags, matching the @Flags annotation.
 * UseDefaultWorkerThread is 0, the empty set, and the others are distinct single bits, so
 * Disconnect combined with ReuseSocket is 3.
 */
package com.belvovio.signature.internal.c.a.b.internal.socket;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Flags;

@Flags
public final class SocketFlags extends Decoder {

    private SocketFlags() {
    }

    public static final int UseDefaultWorkerThread = (int) 0x0000;

    public static final int Disconnect = (int) 0x0001;

    public static final int ReuseSocket = (int) 0x0002;

    public static final int WriteBehind = (int) 0x0004;

    public static final int UseSystemThread = (int) 0x0010;

    public static final int UseKernelApc = (int) 0x0020;

    static {
        // Values are widened to long for registration; none are negative, so the numbers are
        // unchanged.
        Decoder.register(new FlagsEnumInfo(SocketFlags.class, Integer.class) {{
            addConstant("UseDefaultWorkerThread", (long) SocketFlags.UseDefaultWorkerThread);
            addConstant("Disconnect", (long) SocketFlags.Disconnect);
            addConstant("ReuseSocket", (long) SocketFlags.ReuseSocket);
            addConstant("WriteBehind", (long) SocketFlags.WriteBehind);
            addConstant("UseSystemThread", (long) SocketFlags.UseSystemThread);
            addConstant("UseKernelApc", (long) SocketFlags.UseKernelApc);
        }});
    }

}
