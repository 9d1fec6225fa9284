package com.belvovio.signature.internal.c.a.i.internal.sockets;

import com.belvovio.signature.internal.core.platform.runtime.system.Enum;

/**
 * Contains values that are used with the ShutDown method to indicate the operations that will no longer be allowed on a
 * Socket.
 */
public final class SocketShutdown extends Enum {
    ///<summary>
    ///Disables a Socket for receiving.
    ///</summary>
    public static final int Receive = 0;
    ///<summary>
    ///Disables a Socket for sending.
    ///</summary>
    public static final int Send = 1;
    ///<summary>
    ///Disables a Socket.
    ///</summary>
    public static final int Both = 2;

    /**
     * This is a holder only. Both has its own value, 2, and is not Receive | Send: 0 | 1 is 1,
     * which is Send. Values are never combined.
     */
    private SocketShutdown() {
    }

    static {
        Enum.register(new SimpleEnum(SocketShutdown.class, Integer.class) {
            {
                addConstant("Receive", SocketShutdown.Receive);
                addConstant("Send", SocketShutdown.Send);
                addConstant("Both", SocketShutdown.Both);
            }
        });
    }
}
