package com.belvovio.signature.internal.c.a.i.internal.sockets;

import com.belvovio.signature.internal.core.platform.runtime.system.Enum;

/**
 * Defines socket option names used on a Socket
 */
public final class SocketOptionName extends Enum {
    ///<summary>
    /// Turn on debug information
    ///</summary>
    public static final int Debug = 1;
    /**
     * Values are unique only within one SocketOptionLevel, and the same int recurs across levels.
     * 1 is Debug (Socket), IPOptions (IP), NoDelay (Tcp) and NoChecksum (Udp). 2 is
     * AcceptConnection, HeaderIncluded, BsdUrgent and Expedited. A name is meaningful only
     * together with its level.
     */
    public static final int AcceptConnection = 2;
    ///<summary>
    /// Can reuse address
    ///</summary>
    public static final int ReuseAddress = 4;
    ///<summary>
    /// Keep-alive
    ///</summary>
    public static final int KeepAlive = 8;
    ///<summary>
    /// Datagrams are not routed
    ///</summary>
    public static final int DontRoute = 16;
    ///<summary>
    /// Can send broadcast messages
    ///</summary>
    public static final int Broadcast = 32;
    ///<summary>
    /// Bypass hardware when possible
    ///</summary>
    public static final int UseLoopback = 64;
    ///<summary>
    /// Linger (set in conjunction with LingerState)
    ///</summary>
    public static final int Linger = 128;

    // Additional options
    ///<summary>
    /// Leave received out of band data in band
    ///</summary>
    public static final int OutOfBandInline = 256;
    /**
     * DontLinger is the bitwise complement of Linger: ~128 = -129. ExclusiveAddressUse is likewise
     * ~ReuseAddress: ~4 = -5. These two are the only negative names.
     */
    public static final int DontLinger = -129;
    ///<summary>
    /// Enables a socket to be bound for exclusive access
    ///</summary>
    public static final int ExclusiveAddressUse = -5;

    ///<summary>
    /// Get the send buffer size
    ///</summary>
    public static final int SendBuffer = 4097;
    ///<summary>
    /// Get the receive buffer size
    ///</summary>
    public static final int ReceiveBuffer = 4098;
    ///<summary>
    /// Get minimum number of bytes to process for send operations
    ///</summary>
    public static final int SendLowWater = 4099;
    ///<summary>
    /// Get minimum number of bytes to process for receive operations
    ///</summary>
    public static final int ReceiveLowWater = 4100;
    ///<summary>
    /// Get the timeout for send operations
    ///</summary>
    public static final int SendTimeout = 4101;
    ///<summary>
    /// Get the timeout for receive operations
    ///</summary>
    public static final int ReceiveTimeout = 4102;
    ///<summary>
    /// Get information about error status and clear
    ///</summary>
    public static final int Error = 4103;
    ///<summary>
    /// Get the socket type
    ///</summary>
    public static final int Type = 4104;
    ///<summary>
    /// Get the maximum queue length allowable
    ///</summary>
    public static final int MaxConnections = 2147483647;

    // IP level options
    ///<summary>
    /// Get IP options associated with the socket.
    ///</summary>
    public static final int IPOptions = 1;
    ///<summary>
    /// Indicates that an application will provide the IP header on a send.
    /// Otherwise the stack should build the IP header on a send.  This is
    /// only valid on a RAW socket.
    ///</summary>
    public static final int HeaderIncluded = 2;
    ///<summary>
    /// Set the Internet Protocol version 4 (IPv4) type of service or precedence on the socket
    ///</summary>
    public static final int TypeOfService = 3;
    ///<summary>
    ///Sets the Internet Protocol version 4 (IPv4) time to live.
    ///</summary>
    public static final int IpTimeToLive = 4;
    ///<summary>
    /// Set the IP interface associated with a multicast send to the address
    /// specified.
    ///</summary>
    public static final int MulticastInterface = 9;
    ///<summary>
    /// Set the Internet Protocol version 4 (IPv4) time-to-live associated with multicast packet send to the value specified.
    ///</summary>
    public static final int MulticastTimeToLive = 10;
    ///<summary>
    /// Determine whether multicast send are delivered to the sending socket.
    ///</summary>
    public static final int MulticastLoopback = 11;
    ///<summary>
    /// Join a multicast group
    ///</summary>
    public static final int AddMembership = 12;
    ///<summary>
    /// Leave a multicast group
    ///</summary>
    public static final int DropMembership = 13;
    ///<summary>
    /// Indicates whether fragmentation is allowed. A value of 1 prevents fragmentation; a value of zero allows fragmentation.
    ///</summary>
    public static final int DontFragment = 14;
    ///<summary>
    /// Join a source group.
    ///</summary>
    public static final int AddSourceMembership = 15;
    ///<summary>
    /// Drop a source group.
    ///</summary>
    public static final int DropSourceMembership = 16;
    ///<summary>
    ///Block data from a source.
    ///</summary>
    public static final int BlockSource = 17;
    ///<summary>
    ///Unblock data from a source.
    ///</summary>
    public static final int UnblockSource = 18;
    ///<summary>
    ///Return information about the received IPv4 packet.
    ///</summary>
    public static final int PacketInformation = 19;

    // TCP and UDP level options
    ///<summary>
    /// TCP: disable the Nagle algorithm for send coalescing
    ///</summary>
    public static final int NoDelay = 1;
    ///<summary>
    /// TCP: TCP urgent data
    ///</summary>
    public static final int BsdUrgent = 2;
    ///<summary>
    /// TCP: TCP_EXPEDITED_1122
    ///</summary>
    public static final int Expedited = 2;
    ///<summary>
    /// UDP: protocol checksums disabled
    ///</summary>
    public static final int NoChecksum = 1;
    ///<summary>
    /// UDP: restrict coverage of checksum
    ///</summary>
    public static final int ChecksumCoverage = 20;
    ///<summary>
    /// Set the IPv6 hop limit for the socket
    ///</summary>
    public static final int HopLimit = 21;

    /**
     * These take 28683 (0x700B) and 28688 (0x7010), far above every other value in this class.
     */
    public static final int UpdateAcceptContext = 28683;
    public static final int UpdateConnectContext = 28688;

    /**
     * This is a holder of int constants only and is never instantiated.
     */
    private SocketOptionName() {
    }

    static {
        // The enum is registered as simple, not flagged, even though the Socket-level values 1 to
        // 256 are single bits. Option names are passed one at a time, never ORed together.
        Enum.register(new SimpleEnum(SocketOptionName.class, Integer.class) {
            {
                addConstant("Debug", SocketOptionName.Debug);
                addConstant("AcceptConnection", SocketOptionName.AcceptConnection);
                addConstant("ReuseAddress", SocketOptionName.ReuseAddress);
                addConstant("KeepAlive", SocketOptionName.KeepAlive);
                addConstant("DontRoute", SocketOptionName.DontRoute);
                addConstant("Broadcast", SocketOptionName.Broadcast);
                addConstant("UseLoopback", SocketOptionName.UseLoopback);
                addConstant("Linger", SocketOptionName.Linger);
                addConstant("OutOfBandInline", SocketOptionName.OutOfBandInline);
                addConstant("DontLinger", SocketOptionName.DontLinger);
                addConstant("ExclusiveAddressUse", SocketOptionName.ExclusiveAddressUse);
                // SendBuffer through Type take 4097 to 4104 (0x1001 to 0x1008). This range stays
                // clear of the single-bit Socket-level values 1 to 256.
                addConstant("SendBuffer", SocketOptionName.SendBuffer);
                addConstant("ReceiveBuffer", SocketOptionName.ReceiveBuffer);
                addConstant("SendLowWater", SocketOptionName.SendLowWater);
                addConstant("ReceiveLowWater", SocketOptionName.ReceiveLowWater);
                addConstant("SendTimeout", SocketOptionName.SendTimeout);
                addConstant("ReceiveTimeout", SocketOptionName.ReceiveTimeout);
                addConstant("Error", SocketOptionName.Error);
                addConstant("Type", SocketOptionName.Type);
                // MaxConnections is Integer.MAX_VALUE, 2^31 - 1, the largest int.
                addConstant("MaxConnections", SocketOptionName.MaxConnections);
                addConstant("IPOptions", SocketOptionName.IPOptions);
                addConstant("HeaderIncluded", SocketOptionName.HeaderIncluded);
                addConstant("TypeOfService", SocketOptionName.TypeOfService);
                addConstant("IpTimeToLive", SocketOptionName.IpTimeToLive);
                addConstant("MulticastInterface", SocketOptionName.MulticastInterface);
                addConstant("MulticastTimeToLive", SocketOptionName.MulticastTimeToLive);
                addConstant("MulticastLoopback", SocketOptionName.MulticastLoopback);
                addConstant("AddMembership", SocketOptionName.AddMembership);
                addConstant("DropMembership", SocketOptionName.DropMembership);
                addConstant("DontFragment", SocketOptionName.DontFragment);
                addConstant("AddSourceMembership", SocketOptionName.AddSourceMembership);
                addConstant("DropSourceMembership", SocketOptionName.DropSourceMembership);
                addConstant("BlockSource", SocketOptionName.BlockSource);
                addConstant("UnblockSource", SocketOptionName.UnblockSource);
                addConstant("PacketInformation", SocketOptionName.PacketInformation);
                addConstant("NoDelay", SocketOptionName.NoDelay);
                // BsdUrgent and Expedited share the value 2 at the same Tcp level, so they cannot
                // be told apart by value.
                addConstant("BsdUrgent", SocketOptionName.BsdUrgent);
                addConstant("Expedited", SocketOptionName.Expedited);
                addConstant("NoChecksum", SocketOptionName.NoChecksum);
                addConstant("ChecksumCoverage", SocketOptionName.ChecksumCoverage);
                addConstant("HopLimit", SocketOptionName.HopLimit);
                addConstant("UpdateAcceptContext", SocketOptionName.UpdateAcceptContext);
                addConstant("UpdateConnectContext", SocketOptionName.UpdateConnectContext);
            }
        });
    }
}
