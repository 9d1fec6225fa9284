package com.belvovio.signature.internal.c.a.pd.internal.sockets;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * The type of asynchronous socket operations.
 */
public final class SocketAsyncOperation extends EnumBase {

    /**
     * No operation is being performed.
     */
    public static final int None = 0;

    /**
     * An accept operation has completed.
     */
    public static final int Accept = 1;

    /**
     * A connect operation has completed.
     */
    public static final int Connect = 2;

    /**
     * A disconnect operation has completed.
     */
    public static final int Disconnect = 3;

    /**
     * A receive operation has completed.
     */
    public static final int Receive = 4;

    /**
     * A receivefrom operation has completed.
     */
    public static final int ReceiveFrom = 5;

    /**
     * A receivemessagefrom operation has completed.
     */
    public static final int ReceiveMessageFrom = 6;

    /**
     * A send operation has completed.
     */
    public static final int Send = 7;

    /**
     * A sendpackets operation has completed.
     */
    public static final int SendPackets = 8;

    /**
     * A sendto operation has completed.
     */
    public static final int SendTo = 9;

    private SocketAsyncOperation() {
        // enforces use of fields.
    }

    static {
        // Registers each name with its value. Every public field needs an entry here with the same
        // name and number, so add or change both together.
        EnumBase.register(new EnumDefinition(SocketAsyncOperation.class, Integer.class) {

            {
                addConstant("None", 0L);
                addConstant("Accept", 1L);
                addConstant("Connect", 2L);
                addConstant("Disconnect", 3L);
                addConstant("Receive", 4L);
                addConstant("ReceiveFrom", 5L);
                addConstant("ReceiveMessageFrom", 6L);
                addConstant("Send", 7L);
                addConstant("SendPackets", 8L);
                addConstant("SendTo", 9L);
            }
        });
    }

}
