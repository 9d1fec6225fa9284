/*
 * Holds socket option numbers as constants, with a private constructor so the class is never
 * instantiated, and registers every one with Decoder as a plain value enum rather than flags.
 * Values repeat across groups: Debug, IPOptions, NoDelay and NoChecksum are all 1, and
 * AcceptConnection, HeaderIncluded, BsdUrgent and Expedited are all 2. So a number by itself
 * matches several names, and the surrounding context decides which option it means.
 */
package com.belvovio.signature.internal.c.a.b.internal.socket;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

public final class SocketOptionName extends Decoder {

    private SocketOptionName() {
    }

    /**
     * These first options are single bits, from 0x0001 up to 0x0100.
     */
    public static final int Debug = (int) 0x0001;

    public static final int AcceptConnection = (int) 0x0002;

    public static final int ReuseAddress = (int) 0x0004;

    public static final int KeepAlive = (int) 0x0008;

    public static final int DontRoute = (int) 0x0010;

    public static final int Broadcast = (int) 0x0020;

    public static final int UseLoopback = (int) 0x0040;

    public static final int Linger = (int) 0x0080;

    public static final int OutOfBandInline = (int) 0x0100;

    /**
     * Bitwise complement of Linger: ~0x80 is 0xFFFFFF7F, which as an int is -129.
     */
    public static final int DontLinger = ~SocketOptionName.Linger;

    /**
     * Complement of ReuseAddress: ~0x04 is 0xFFFFFFFB, or -5.
     */
    public static final int ExclusiveAddressUse = ~SocketOptionName.ReuseAddress;

    /**
     * Consecutive values from 0x1001 (4097) through 0x1008 (4104).
     */
    public static final int SendBuffer = (int) 0x1001;

    public static final int ReceiveBuffer = (int) 0x1002;

    public static final int SendLowWater = (int) 0x1003;

    public static final int ReceiveLowWater = (int) 0x1004;

    public static final int SendTimeout = (int) 0x1005;

    public static final int ReceiveTimeout = (int) 0x1006;

    public static final int Error = (int) 0x1007;

    public static final int Type = (int) 0x1008;

    /**
     * Equal to Integer.MAX_VALUE, 2147483647.
     */
    public static final int MaxConnections = (int) (0x7fffffff);

    /**
     * Numbering restarts at 1 here, so these values overlap the bit constants above; IpTimeToLive
     * (4) equals ReuseAddress and DropSourceMembership (16) equals DontRoute.
     */
    public static final int IPOptions = (int) 1;

    public static final int HeaderIncluded = (int) 2;

    public static final int TypeOfService = (int) 3;

    public static final int IpTimeToLive = (int) 4;

    public static final int MulticastInterface = (int) 9;

    public static final int MulticastTimeToLive = (int) 10;

    public static final int MulticastLoopback = (int) 11;

    public static final int AddMembership = (int) 12;

    public static final int DropMembership = (int) 13;

    public static final int DontFragment = (int) 14;

    public static final int AddSourceMembership = (int) 15;

    public static final int DropSourceMembership = (int) 16;

    public static final int BlockSource = (int) 17;

    public static final int UnblockSource = (int) 18;

    public static final int PacketInformation = (int) 19;

    /**
     * Another small-number group starting again at 1.
     */
    public static final int NoDelay = (int) 1;

    public static final int BsdUrgent = (int) 2;

    /**
     * Same value as BsdUrgent, 2; it is registered under its own name as well.
     */
    public static final int Expedited = SocketOptionName.BsdUrgent;

    public static final int NoChecksum = (int) 1;

    public static final int ChecksumCoverage = (int) 20;

    public static final int HopLimit = (int) 21;

    /**
     * 0x700b is 28683 and 0x7010 is 28688.
     */
    public static final int UpdateAcceptContext = (int) (0x700b);

    public static final int UpdateConnectContext = (int) (0x7010);

    static {
        // Each int is widened to long with sign extension, so DontLinger registers as -129 and
        // ExclusiveAddressUse as -5, not as large positive numbers. Duplicate values are
        // registered under each of their names.
        Decoder.register(new ValueEnumInfo(SocketOptionName.class, Integer.class) {{
            addConstant("Debug", (long) SocketOptionName.Debug);
            addConstant("AcceptConnection", (long) SocketOptionName.AcceptConnection);
            addConstant("ReuseAddress", (long) SocketOptionName.ReuseAddress);
            addConstant("KeepAlive", (long) SocketOptionName.KeepAlive);
            addConstant("DontRoute", (long) SocketOptionName.DontRoute);
            addConstant("Broadcast", (long) SocketOptionName.Broadcast);
            addConstant("UseLoopback", (long) SocketOptionName.UseLoopback);
            addConstant("Linger", (long) SocketOptionName.Linger);
            addConstant("OutOfBandInline", (long) SocketOptionName.OutOfBandInline);
            addConstant("DontLinger", (long) SocketOptionName.DontLinger);
            addConstant("ExclusiveAddressUse", (long) SocketOptionName.ExclusiveAddressUse);
            addConstant("SendBuffer", (long) SocketOptionName.SendBuffer);
            addConstant("ReceiveBuffer", (long) SocketOptionName.ReceiveBuffer);
            addConstant("SendLowWater", (long) SocketOptionName.SendLowWater);
            addConstant("ReceiveLowWater", (long) SocketOptionName.ReceiveLowWater);
            addConstant("SendTimeout", (long) SocketOptionName.SendTimeout);
            addConstant("ReceiveTimeout", (long) SocketOptionName.ReceiveTimeout);
            addConstant("Error", (long) SocketOptionName.Error);
            addConstant("Type", (long) SocketOptionName.Type);
            addConstant("MaxConnections", (long) SocketOptionName.MaxConnections);
            addConstant("IPOptions", (long) SocketOptionName.IPOptions);
            addConstant("HeaderIncluded", (long) SocketOptionName.HeaderIncluded);
            addConstant("TypeOfService", (long) SocketOptionName.TypeOfService);
            addConstant("IpTimeToLive", (long) SocketOptionName.IpTimeToLive);
            addConstant("MulticastInterface", (long) SocketOptionName.MulticastInterface);
            addConstant("MulticastTimeToLive", (long) SocketOptionName.MulticastTimeToLive);
            addConstant("MulticastLoopback", (long) SocketOptionName.MulticastLoopback);
            addConstant("AddMembership", (long) SocketOptionName.AddMembership);
            addConstant("DropMembership", (long) SocketOptionName.DropMembership);
            addConstant("DontFragment", (long) SocketOptionName.DontFragment);
            addConstant("AddSourceMembership", (long) SocketOptionName.AddSourceMembership);
            addConstant("DropSourceMembership", (long) SocketOptionName.DropSourceMembership);
            addConstant("BlockSource", (long) SocketOptionName.BlockSource);
            addConstant("UnblockSource", (long) SocketOptionName.UnblockSource);
            addConstant("PacketInformation", (long) SocketOptionName.PacketInformation);
            addConstant("NoDelay", (long) SocketOptionName.NoDelay);
            addConstant("BsdUrgent", (long) SocketOptionName.BsdUrgent);
            addConstant("Expedited", (long) SocketOptionName.Expedited);
            addConstant("NoChecksum", (long) SocketOptionName.NoChecksum);
            addConstant("ChecksumCoverage", (long) SocketOptionName.ChecksumCoverage);
            addConstant("HopLimit", (long) SocketOptionName.HopLimit);
            addConstant("UpdateAcceptContext", (long) SocketOptionName.UpdateAcceptContext);
            addConstant("UpdateConnectContext", (long) SocketOptionName.UpdateConnectContext);
        }});
    }

}
