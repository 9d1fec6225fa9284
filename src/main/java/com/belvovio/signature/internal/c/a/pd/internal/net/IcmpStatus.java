package com.belvovio.signature.internal.c.a.pd.internal.net;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Provides status codes for an ICMP operation.
 */
public final class IcmpStatus extends EnumBase {
    /**
     * <p><b>Value:</b>-1</p>
     * The ICMP status is not known.
     */
    public static final int UNKNOWN = -1;
    /**
     * <p><b>Value:</b>0</p>
     * The ICMP operation was successful.
     */
    public static final int SUCCESS = 0;
    /**
     * <p><b>Value:</b>11002</p>
     * The destination network cannot be reached.
     */
    public static final int DESTINATION_NETWORK_UNREACHABLE = 11002;
    /**
     * <p><b>Value:</b>11003</p>
     * The destination host cannot be reached.
     */
    public static final int DESTINATION_HOST_UNREACHABLE = 11003;
    /**
     * <p><b>Value:</b>11004</p>
     * A packet has been prohibited from reaching a destination.
     */
    public static final int DESTINATION_PROHIBITED = 11004;
    /**
     * <p><b>Value:</b>11004</p>
     * The destination protocol cannot be reached.
     */
    public static final int DESTINATION_PROTOCOL_UNREACHABLE = 11004;
    /**
     * <p><b>Value:</b>11005</p>
     * The destination port cannot be reached.
     */
    public static final int DESTINATION_PORT_UNREACHABLE = 11005;
    /**
     * <p><b>Value:</b>11006</p>
     * Insufficient network resources.
     */
    public static final int NO_RESOURCES = 11006;
    /**
     * <p><b>Value:</b>11007</p>
     * A bad option has been encountered.
     */
    public static final int BAD_OPTION = 11007;
    /**
     * <p><b>Value:</b>11008</p>
     * A hardware error occurred.
     */
    public static final int HARDWARE_ERROR = 11008;
    /**
     * <p><b>Value:</b>11009</p>
     * The packet was too big.
     */
    public static final int PACKET_TOO_BIG = 11009;
    /**
     * <p><b>Value:</b>11010</p>
     * The operation timed out.
     */
    public static final int TIMED_OUT = 11010;
    /**
     * <p><b>Value:</b>11012</p>
     * There is no usable route.
     */
    public static final int BAD_ROUTE = 11012;
    /**
     * <p><b>Value:</b>11013</p>
     * A Time-To-Live (TTL) value expired.
     */
    public static final int TTL_EXPIRED = 11013;
    /**
     * <p><b>Value:</b>11014</p>
     * A Time-To-Live (TTL) reassembly time exceeded.
     */
    public static final int TTL_REASSEMBLY_TIME_EXCEEDED = 11014;
    /**
     * <p><b>Value:</b>11015</p>
     * A parameter problem was encountered.
     */
    public static final int PARAMETER_PROBLEM = 11015;
    /**
     * <p><b>Value:</b>11016</p>
     * A source quench was received.
     */
    public static final int SOURCE_QUENCH = 11016;
    /**
     * <p><b>Value:</b>11018</p>
     * The destination address is bad.
     */
    public static final int BAD_DESTINATION = 11018;
    /**
     * <p><b>Value:</b>11040</p>
     * The destination cannot be reached.
     */
    public static final int DESTINATION_UNREACHABLE = 11040;
    /**
     * <p><b>Value:</b>11041</p>
     * The time was exceeded.
     */
    public static final int TIME_EXCEEDED = 11041;
    /**
     * <p><b>Value:</b>11042</p>
     * A header is invalid.
     */
    public static final int BAD_HEADER = 11042;
    /**
     * <p><b>Value:</b>11043</p>
     * The next header is not recognized.
     */
    public static final int UNRECOGNIZED_NEXT_HEADER = 11043;
    /**
     * <p><b>Value:</b>11044</p>
     * An ICMP error occurred.
     */
    public static final int ICMP_ERROR = 11044;
    /**
     * <p><b>Value:</b>11045</p>
     * The destination address has a mismatching scope.
     */
    public static final int DESTINATION_SCOPE_MISMATCH = 11045;

    static {
        // Each add pairs a display name with one constant's int value. A new constant gets no
        // registered name unless it is also added here.
        register(new EnumDefinition(IcmpStatus.class, Integer.class) {
            {
                // UNKNOWN is the only negative value, and SUCCESS is zero. Every other status lies
                // in the 11002 to 11045 range.
                add("Unknown", UNKNOWN);
                add("Success", SUCCESS);
                // The codes are not contiguous. 11011, 11017 and 11019 through 11039 have no
                // constant, so range checks cannot be assumed to cover every code.
                add("DestinationNetworkUnreachable", DESTINATION_NETWORK_UNREACHABLE);
                add("DestinationHostUnreachable", DESTINATION_HOST_UNREACHABLE);
                add("DestinationProhibited", DESTINATION_PROHIBITED);
                add("DestinationProtocolUnreachable", DESTINATION_PROTOCOL_UNREACHABLE);
                add("DestinationPortUnreachable", DESTINATION_PORT_UNREACHABLE);
                add("NoResources", NO_RESOURCES);
                add("BadOption", BAD_OPTION);
                add("HardwareError", HARDWARE_ERROR);
                add("PacketTooBig", PACKET_TOO_BIG);
                add("TimedOut", TIMED_OUT);
                add("BadRoute", BAD_ROUTE);
                add("TtlExpired", TTL_EXPIRED);
                add("TtlReassemblyTimeExceeded", TTL_REASSEMBLY_TIME_EXCEEDED);
                add("ParameterProblem", PARAMETER_PROBLEM);
                add("SourceQuench", SOURCE_QUENCH);
                add("BadDestination", BAD_DESTINATION);
                // From DESTINATION_UNREACHABLE on, the values continue at 11040 rather than
                // following 11018. Registration order follows the constants, not a dense sequence.
                add("DestinationUnreachable", DESTINATION_UNREACHABLE);
                add("TimeExceeded", TIME_EXCEEDED);
                add("BadHeader", BAD_HEADER);
                add("UnrecognizedNextHeader", UNRECOGNIZED_NEXT_HEADER);
                add("IcmpError", ICMP_ERROR);
                add("DestinationScopeMismatch", DESTINATION_SCOPE_MISMATCH);
            }
        });
    }

    /**
     * No instances are created. Statuses travel as plain ints and are compared against these
     * constants.
     */
    private IcmpStatus() {
    }
}
