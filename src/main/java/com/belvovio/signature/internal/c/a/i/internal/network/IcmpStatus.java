/*
 * Integer ICMP status codes, mirrored into the Enum runtime under display names; code compares
 * against the int fields, and the registration supplies names for those values.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

public final class IcmpStatus extends Enum
{
    /**
     * Unknown is -1 and Success is 0; every other code lies between 11002 and 11045, and values
     * such as 11001, 11011, 11017 and 11019 to 11039 are not assigned.
     */
    public static final int UNKNOWN = -1;
    public static final int SUCCESS = 0;
    public static final int DESTINATION_NETWORK_UNREACHABLE = 11002;
    public static final int DESTINATION_HOST_UNREACHABLE = 11003;
    /**
     * DESTINATION_PROHIBITED and DESTINATION_PROTOCOL_UNREACHABLE both equal 11004, so a switch on
     * these ints cannot hold both as case labels, and an equality test matches either name.
     */
    public static final int DESTINATION_PROHIBITED = 11004;
    public static final int DESTINATION_PROTOCOL_UNREACHABLE = 11004;
    public static final int DESTINATION_PORT_UNREACHABLE = 11005;
    public static final int NO_RESOURCES = 11006;
    public static final int BAD_OPTION = 11007;
    public static final int HARDWARE_ERROR = 11008;
    public static final int PACKET_TOO_BIG = 11009;
    public static final int TIMED_OUT = 11010;
    public static final int BAD_ROUTE = 11012;
    public static final int TTL_EXPIRED = 11013;
    public static final int TTL_REASSEMBLY_TIME_EXCEEDED = 11014;
    public static final int PARAMETER_PROBLEM = 11015;
    public static final int SOURCE_QUENCH = 11016;
    public static final int BAD_DESTINATION = 11018;
    public static final int DESTINATION_UNREACHABLE = 11040;
    public static final int TIME_EXCEEDED = 11041;
    public static final int BAD_HEADER = 11042;
    public static final int UNRECOGNIZED_NEXT_HEADER = 11043;
    public static final int ICMP_ERROR = 11044;
    public static final int DESTINATION_SCOPE_MISMATCH = 11045;

    private IcmpStatus()
    {
    }

    static
    {
        // The long given for each name must equal its int field above, including -1 for Unknown;
        // both names that share 11004 are registered with that value.
        Enum.register(new SimpleEnum(IcmpStatus.class, Integer.class) {{
            addConstant("Unknown", -1l);
            addConstant("Success", 0l);
            addConstant("DestinationNetworkUnreachable", 11002l);
            addConstant("DestinationHostUnreachable", 11003l);
            addConstant("DestinationProhibited", 11004l);
            addConstant("DestinationProtocolUnreachable", 11004l);
            addConstant("DestinationPortUnreachable", 11005l);
            addConstant("NoResources", 11006l);
            addConstant("BadOption", 11007l);
            addConstant("HardwareError", 11008l);
            addConstant("PacketTooBig", 11009l);
            addConstant("TimedOut", 11010l);
            addConstant("BadRoute", 11012l);
            addConstant("TtlExpired", 11013l);
            addConstant("TtlReassemblyTimeExceeded", 11014l);
            addConstant("ParameterProblem", 11015l);
            addConstant("SourceQuench", 11016l);
            addConstant("BadDestination", 11018l);
            addConstant("DestinationUnreachable", 11040l);
            addConstant("TimeExceeded", 11041l);
            addConstant("BadHeader", 11042l);
            addConstant("UnrecognizedNextHeader", 11043l);
            addConstant("IcmpError", 11044l);
            addConstant("DestinationScopeMismatch", 11045l);
        }});
    }
}
