package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

/**
 * Public enum IPStatus
 */
public final class IPStatus extends Enum {
    /**
     * Holds only int constants, never instances. Unknown is -1, Success is 0, and failures sit
     * from 11002 up; 11011, 11017 and 11019 to 11039 are not used.
     */
    private IPStatus() {
    }

    /**
     * IP status information can not be obtained.
     */
    public static final int Unknown = -1;

    /**
     * ICMP echo success.
     */
    public static final int Success = 0;

    /**
     * ICMP destination network unreachable.
     */
    public static final int DestinationNetworkUnreachable = 11002;

    /**
     * ICMP destination host unreachable.
     */
    public static final int DestinationHostUnreachable = 11003;

    /**
     * ICMP destination prohibited.
     */
    public static final int DestinationProhibited = 11004;

    /**
     * ICMP destination protocol unreachable.
     */
    public static final int DestinationProtocolUnreachable = 11004;

    /**
     * ICMP destination port unreachable.
     */
    public static final int DestinationPortUnreachable = 11005;

    /**
     * Insufficient IP resources were available.
     */
    public static final int NoResources = 11006;

    /**
     * Bad IP option was specified.
     */
    public static final int BadOption = 11007;

    /**
     * Hardware error occurred.
     */
    public static final int HardwareError = 11008;

    /**
     * ICMP packet too big.
     */
    public static final int PacketTooBig = 11009;

    /**
     * The request timed out.
     */
    public static final int TimedOut = 11010;

    /**
     * Bad route.
     */
    public static final int BadRoute = 11012;

    /**
     * ICMP Time To Live Expired.
     */
    public static final int TtlExpired = 11013;

    /**
     * ICMP Time To Live Reassembly Time Exceeded.
     */
    public static final int TtlReassemblyTimeExceeded = 11014;

    /**
     * ICMP Parameter Problem.
     */
    public static final int ParameterProblem = 11015;

    /**
     * ICMP Source Quench.
     */
    public static final int SourceQuench = 11016;

    /**
     * Bad destination.
     */
    public static final int BadDestination = 11018;

    /**
     * ICMP destination unreachable.
     */
    public static final int DestinationUnreachable = 11040;

    /**
     * ICMP Time Exceeded.
     */
    public static final int TimeExceeded = 11041;

    /**
     * ICMP Bad Header.
     */
    public static final int BadHeader = 11042;

    /**
     * ICMP Unrecognized Next Header.
     */
    public static final int UnrecognizedNextHeader = 11043;

    /**
     * ICMP Error.
     */
    public static final int IcmpError = 11044;

    /**
     * ICMP Destination Scope Mismatch.
     */
    public static final int DestinationScopeMismatch = 11045;

    static {
        // Each field above needs a matching addConstant with the same name and value; the two
        // lists are kept in step by hand.
        Enum.register(new Enum.SimpleEnum(IPStatus.class, Integer.class) {
            void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
            {

                addConstant("Unknown", -1L);
                addConstant("Success", 0L);
                addConstant("DestinationNetworkUnreachable", 11002L);
                addConstant("DestinationHostUnreachable", 11003L);
                // DestinationProhibited and DestinationProtocolUnreachable share 11004, so a
                // status value cannot tell them apart, and one switch cannot have both as case
                // labels.
                addConstant("DestinationProhibited", 11004L);
                addConstant("DestinationProtocolUnreachable", 11004L);
                addConstant("DestinationPortUnreachable", 11005L);
                addConstant("NoResources", 11006L);
                addConstant("BadOption", 11007L);
                addConstant("HardwareError", 11008L);
                addConstant("PacketTooBig", 11009L);
                addConstant("TimedOut", 11010L);
                addConstant("BadRoute", 11012L);
                addConstant("TtlExpired", 11013L);
                addConstant("TtlReassemblyTimeExceeded", 11014L);
                addConstant("ParameterProblem", 11015L);
                addConstant("SourceQuench", 11016L);
                addConstant("BadDestination", 11018L);
                addConstant("DestinationUnreachable", 11040L);
                addConstant("TimeExceeded", 11041L);
                addConstant("BadHeader", 11042L);
                addConstant("UnrecognizedNextHeader", 11043L);
                addConstant("IcmpError", 11044L);
                addConstant("DestinationScopeMismatch", 11045L);
            }
        });
    }
}
