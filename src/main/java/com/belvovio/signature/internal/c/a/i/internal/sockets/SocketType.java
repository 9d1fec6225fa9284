package com.belvovio.signature.internal.c.a.i.internal.sockets;

import com.belvovio.signature.internal.core.platform.runtime.system.Enum;

/**
 * Contains possible values for the type to use in cases of socket creation
 */
public final class SocketType extends Enum {
    ///<summary>
    /// Supports reliable, connection-based byte streams
    ///</summary>
    public static final int Stream = 1;
    ///<summary>
    /// Supports datagrams, which are connectionless, fixed (usually small) maximum length messages
    ///</summary>
    public static final int Dgram = 2;
    ///<summary>
    /// Supports access to the underlying transport protocol
    ///</summary>
    public static final int Raw = 3;
    ///<summary>
    /// Supports connectionless, message-oriented, reliably delivered messages
    ///</summary>
    public static final int Rdm = 4;
    ///<summary>
    /// Provides a pseudo-stream packet based on RDM
    ///</summary>
    public static final int Seqpacket = 5;
    ///<summary>
    /// Specifies an unknown Socket type
    ///</summary>
    public static final int Unknown = -1;

    /**
     * This is a holder only. Stream through Seqpacket run 1 to 5, and Unknown is -1, so no valid
     * type is negative. Socket2 always creates Stream sockets with protocol 6, which matches the
     * Tcp level value.
     */
    private SocketType() {
    }

    static {
        Enum.register(new SimpleEnum(SocketType.class, Integer.class) {
            {
                addConstant("Stream", SocketType.Stream);
                addConstant("Dgram", SocketType.Dgram);
                addConstant("Raw", SocketType.Raw);
                addConstant("Rdm", SocketType.Rdm);
                addConstant("Seqpacket", SocketType.Seqpacket);
                addConstant("Unknown", SocketType.Unknown);
            }
        });
    }
}
