package com.belvovio.signature.internal.c.a.i.internal.sockets;

import com.belvovio.signature.internal.core.platform.runtime.system.Enum;

/**
 * Defines the enumeration values that describe the type of socket operation performed with an asynchronous socket
 * operation.
 */
public final class SocketAsyncOperation extends Enum {
    ///<summary>
    ///Represents a <b>null</b> socket operation.
    ///</summary>
    public static final int None = 0;
    ///<summary>
    ///Represents an asynchronous socket operation to accept an incoming connection attempt.
    ///
    ///</summary>
    public static final int Accept = 1;
    ///<summary>
    ///Represents an asynchronous socket operation to connect to a remote host.
    ///</summary>
    public static final int Connect = 2;
    ///<summary>
    ///Represents an asynchronous socket operation to disconnect from a remote host.
    ///</summary>
    public static final int Disconnect = 3;
    ///<summary>
    ///Represents an asynchronous socket operation to receive data from a remote host.
    ///
    ///</summary>
    public static final int Receive = 4;
    ///<summary>
    ///Represents an asynchronous socket operation to receive data from a specific remote host.
    ///
    ///</summary>
    public static final int ReceiveFrom = 5;
    ///<summary>
    ///Represents an asynchronous socket operation to receive a message from a specific remote host.
    ///
    ///</summary>
    public static final int ReceiveMessageFrom = 6;
    ///<summary>
    ///Represents an asynchronous socket operation to send data to a remote host.
    ///
    ///</summary>
    public static final int Send = 7;
    ///<summary>
    /// Represents an asynchronous socket operation to send packets to a remote host.
    ///
    ///</summary>
    public static final int SendPackets = 8;
    ///<summary>
    ///Represents an asynchronous socket operation to send data to a specific remote host.
    ///
    ///</summary>
    public static final int SendTo = 9;

    /**
     * No instances are made. The type only groups int constants, so parameters of this kind are
     * plain ints.
     */
    private SocketAsyncOperation() {
    }

    static {
        // Registration gives each value a name for the Enum helpers. A constant declared above but
        // not added here has no registered name.
        Enum.register(new SimpleEnum(SocketAsyncOperation.class, Integer.class) {
            {
                // None is 0, the default of an int field, so an operation field that was never set
                // reads as None. The values run 0 to 9 with no gaps.
                addConstant("None", SocketAsyncOperation.None);
                addConstant("Accept", SocketAsyncOperation.Accept);
                addConstant("Connect", SocketAsyncOperation.Connect);
                addConstant("Disconnect", SocketAsyncOperation.Disconnect);
                addConstant("Receive", SocketAsyncOperation.Receive);
                addConstant("ReceiveFrom", SocketAsyncOperation.ReceiveFrom);
                addConstant("ReceiveMessageFrom", SocketAsyncOperation.ReceiveMessageFrom);
                addConstant("Send", SocketAsyncOperation.Send);
                addConstant("SendPackets", SocketAsyncOperation.SendPackets);
                addConstant("SendTo", SocketAsyncOperation.SendTo);
            }
        });
    }
}
