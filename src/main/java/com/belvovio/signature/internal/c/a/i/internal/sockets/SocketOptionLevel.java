package com.belvovio.signature.internal.c.a.i.internal.sockets;

import com.belvovio.signature.internal.core.platform.runtime.system.Enum;

/**
 * Provides option levels for Socket values
 */
public final class SocketOptionLevel extends Enum {
    ///<summary>
    /// Socket-level (SOL_SOCKET, 0xFFFF)
    ///</summary>
    public static final int Socket = 65535;
    ///<summary>
    /// IP-level (IPPROTO_IP, 0)
    ///</summary>
    public static final int IP = 0;
    ///<summary>
    /// IPv6-level (IPPROTO_IPV6, 41)
    ///</summary>
    public static final int IPv6 = 41;
    ///<summary>
    /// TCP-level (IPPROTO_TCP, 6)
    ///</summary>
    public static final int Tcp = 6;
    ///<summary>
    /// UDP-level (IPPROTO_UDP, 17)
    ///</summary>
    public static final int Udp = 17;

    /**
     * This is a holder only. The values are the protocol level numbers given in each summary, and
     * Socket is 0xFFFF.
     */
    private SocketOptionLevel() {
    }

    static {
        // IP is 0, so 0 is a real level here, not "unset". The enum is simple, not flagged,
        // because levels are never combined.
        Enum.register(new SimpleEnum(SocketOptionLevel.class, Integer.class) {
            {
                addConstant("Socket", SocketOptionLevel.Socket);
                addConstant("IP", SocketOptionLevel.IP);
                addConstant("IPv6", SocketOptionLevel.IPv6);
                addConstant("Tcp", SocketOptionLevel.Tcp);
                addConstant("Udp", SocketOptionLevel.Udp);
            }
        });
    }
}
