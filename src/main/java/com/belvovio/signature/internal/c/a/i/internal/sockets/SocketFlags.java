package com.belvovio.signature.internal.c.a.i.internal.sockets;

import com.belvovio.signature.internal.core.platform.runtime.internal.array.FormResource;
import com.belvovio.signature.internal.core.platform.runtime.system.Enum;

/**
 * Defines constants that represent the advanced features available for a Socket instance.
 */
@FormResource
public final class SocketFlags extends Enum {
    ///<summary>
    ///Use no flags for this call.
    ///</summary>
    public static final int None = 0;
    ///<summary>
    ///Process out-of-band data.
    ///</summary>
    public static final int OutOfBand = 1;
    ///<summary>
    ///Peek at the incoming message.
    ///</summary>
    public static final int Peek = 2;
    ///<summary>
    ///Send without using routing tables.
    ///</summary>
    public static final int DontRoute = 4;
    ///<summary>
    ///Provides a standard value for the number of WSABUF structures which can be used to call the WSASend, WSASendTo,
    ///WSARecv, and WSARecvFrom methods.
    ///</summary>
    public static final int MaxIOVectorLength = 16;
    ///<summary>
    ///The message was too large to fit into the specified buffer and was truncated.
    ///</summary>
    public static final int Truncated = 256;
    ///<summary>
    ///The control data was too large to fit into the specified buffer and was truncated.
    ///</summary>
    public static final int ControlDataTruncated = 512;
    ///<summary>
    ///The datagram was sent in broadcast mode to either the IPv4 local broadcast or IPv6 all nodes link-local address.
    ///</summary>
    public static final int Broadcast = 1024;
    ///<summary>
    ///The datagram was sent in multicast mode to either the group IPv4 or IPv6 address.
    ///</summary>
    public static final int Multicast = 2048;
    ///<summary>
    ///The message was a partial message that can signal the delivery of a partial message or control data as a separate
    ///indication prior to the receipt of the entire message.
    ///</summary>
    public static final int Partial = 32768;

    /**
     * This is a holder only. Flag values are passed and combined as plain ints.
     */
    private SocketFlags() {
    }

    static {
        // The enum is registered as flagged, so values may be ORed together: Peek | DontRoute = 6,
        // and None (0) is the empty set.
        Enum.register(new FlaggedEnum(SocketFlags.class, Integer.class) {
            {
                addConstant("None", SocketFlags.None);
                addConstant("OutOfBand", SocketFlags.OutOfBand);
                addConstant("Peek", SocketFlags.Peek);
                addConstant("DontRoute", SocketFlags.DontRoute);
                // MaxIOVectorLength is documented as a count, yet it occupies bit 16 like a flag.
                // No other flag may reuse that bit.
                addConstant("MaxIOVectorLength", SocketFlags.MaxIOVectorLength);
                addConstant("Truncated", SocketFlags.Truncated);
                addConstant("ControlDataTruncated", SocketFlags.ControlDataTruncated);
                addConstant("Broadcast", SocketFlags.Broadcast);
                addConstant("Multicast", SocketFlags.Multicast);
                // Partial is 32768 (0x8000), the highest bit in use. Truncated through Multicast
                // take the bits 256 to 2048.
                addConstant("Partial", SocketFlags.Partial);
            }
        });
    }
}
