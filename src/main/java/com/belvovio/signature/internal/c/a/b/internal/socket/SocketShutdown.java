/*
 * Holds three plain shutdown values, 0, 1 and 2, and registers them with Decoder as a value enum.
 * They are not bit flags, so Both (2) is not Receive combined with Send, which would be 1.
 */
package com.belvovio.signature.internal.c.a.b.internal.socket;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

public final class SocketShutdown extends Decoder {

    private SocketShutdown() {
    }

    public static final int Receive = (int) 0x00;

    public static final int Send = (int) 0x01;

    public static final int Both = (int) 0x02;

    static {
        Decoder.register(new ValueEnumInfo(SocketShutdown.class, Integer.class) {{
            addConstant("Receive", (long) SocketShutdown.Receive);
            addConstant("Send", (long) SocketShutdown.Send);
            addConstant("Both", (long) SocketShutdown.Both);
        }});
    }

}
